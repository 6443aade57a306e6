/*
 * Fills a CategoryFragment's viewModelFactory and viewModel fields from two Dagger providers.
 * injectMembers asks each provider for a value on every call, setting the factory first and then
 * the view model. The static setters let a caller assign either field alone with a value it
 * already holds. Both fields are written directly, so they must stay visible to this package.
 */
package com.cyvevel.zoulele.home.category;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ItemsViewModel> viewModelProvider;

  /**
   * Only stores the providers; values are drawn from them when injectMembers runs.
   */
  public CategoryFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemsViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CategoryFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemsViewModel> viewModelProvider) {
    return new CategoryFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModelFactory(CategoryFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(CategoryFragment instance, ItemsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
