/*
 * Fills a ThemeV2Fragment's view model factory and CategorysViewModel fields from two stored
 * providers. Each injectMembers call asks each provider for a value, factory first, and hands it
 * to a static setter that assigns the fragment's field directly. The fragment later replaces the
 * injected view model with one obtained through the factory in onActivityCreated.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.CategorysViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemeV2Fragment_MembersInjector implements MembersInjector<ThemeV2Fragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<CategorysViewModel> viewModelProvider;

  public ThemeV2Fragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CategorysViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ThemeV2Fragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CategorysViewModel> viewModelProvider) {
    return new ThemeV2Fragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ThemeV2Fragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * The static setters can be used alone to assign values already in hand, without providers.
   */
  public static void injectViewModelFactory(
      ThemeV2Fragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(ThemeV2Fragment instance, CategorysViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
