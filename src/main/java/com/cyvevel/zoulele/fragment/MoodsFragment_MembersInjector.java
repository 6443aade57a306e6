/*
 * Fills MoodsFragment's two @Inject fields from providers: the ViewModelProvider.Factory and an
 * ItemsViewModel. injectMembers takes one value from each provider and assigns it straight to the
 * field, which is why those fields are package-private in the fragment. The static helpers perform
 * a single assignment and can be called without an instance of this class.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoodsFragment_MembersInjector implements MembersInjector<MoodsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ItemsViewModel> viewModelProvider;

  public MoodsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ItemsViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MoodsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ItemsViewModel> viewModelProvider) {
    return new MoodsFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(MoodsFragment instance) {
    // The two assignments are independent, so their order does not matter.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModelFactory(MoodsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(MoodsFragment instance, ItemsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
