/*
 * Fills ThemeFragment's two @Inject fields by taking one value from each provider at injection
 * time. create wraps the two providers. injectMembers sets the factory first and then the view
 * model. The static inject methods write the package-private fields directly, so they depend on
 * being in the fragment's package.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeFragment_MembersInjector implements MembersInjector<ThemeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  private final Provider<ItemsViewModel> viewModelProvider;

  public ThemeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                       Provider<ItemsViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ThemeFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                                      Provider<ItemsViewModel> viewModelProvider) {
    return new ThemeFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ThemeFragment instance) {
    // get() is called on every injection, so each fragment receives whatever each provider yields
    // at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModelFactory(ThemeFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(ThemeFragment instance, ItemsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
