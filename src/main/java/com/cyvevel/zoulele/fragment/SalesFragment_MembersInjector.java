/*
 * Dagger members injector that fills SalesFragment's two @Inject fields from providers.
 * injectMembers asks each provider for a value in turn, the factory first. The static inject
 * methods assign a single field directly, which works because both fields are package-private and
 * this class shares SalesFragment's package.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesFragment_MembersInjector implements MembersInjector<SalesFragment> {
  
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  
  private final Provider<ItemsViewModel> viewModelProvider;
  
  public SalesFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemsViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SalesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemsViewModel> viewModelProvider) {
    return new SalesFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(SalesFragment instance) {
    // The providers are queried on every call, so each injection receives whatever instance the
    // provider returns at that moment.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModelFactory(SalesFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(SalesFragment instance, ItemsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
