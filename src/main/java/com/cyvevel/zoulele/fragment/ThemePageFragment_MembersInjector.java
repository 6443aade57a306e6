/*
 * Fills a ThemePageFragment's two injected fields, the view model factory and the ItemsViewModel,
 * from providers stored in this injector. The constructor or create stores the providers once.
 * Each injectMembers call then asks each provider for a value, factory first, and passes it to the
 * matching static setter, which writes the fragment's field directly.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemePageFragment_MembersInjector implements MembersInjector<ThemePageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ItemsViewModel> viewModelProvider;

  public ThemePageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ItemsViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ThemePageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ItemsViewModel> viewModelProvider) {
    return new ThemePageFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ThemePageFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Can be called on its own to set the field from a value already in hand, without going through
   * a provider.
   */
  public static void injectViewModelFactory(
      ThemePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(ThemePageFragment instance, ItemsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
