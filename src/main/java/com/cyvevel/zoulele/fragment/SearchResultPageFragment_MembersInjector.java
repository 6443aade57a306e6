/*
 * Fills the fragment's two @Inject fields, viewModelFactory and viewModel, from the two providers
 * passed at construction. injectMembers takes a value from each provider on every call and writes
 * the fields directly, which needs them to be package-visible in the fragment. The static helpers
 * set one field at a time.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultPageFragment_MembersInjector
    implements MembersInjector<SearchResultPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ItemsViewModel> viewModelProvider;

  public SearchResultPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ItemsViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SearchResultPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ItemsViewModel> viewModelProvider) {
    return new SearchResultPageFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  /**
   * The factory is set first, then the view model.
   */
  @Override
  public void injectMembers(SearchResultPageFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModelFactory(
      SearchResultPageFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(
      SearchResultPageFragment instance, ItemsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
