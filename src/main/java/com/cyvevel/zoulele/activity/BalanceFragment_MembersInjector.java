/*
 * Keeps one provider for each of BalanceFragment's three injected fields. injectMembers asks each
 * provider for a value and writes viewModel, viewModelFactory and networkService in that order.
 * The static setters assign a single field directly, so those fields must stay visible within the
 * package.
 */
package com.cyvevel.zoulele.activity;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.viewmodel.BalanceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalanceFragment_MembersInjector implements MembersInjector<BalanceFragment> {
  private final Provider<BalanceViewModel> viewModelProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public BalanceFragment_MembersInjector(
      Provider<BalanceViewModel> viewModelProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<NetworkService> networkServiceProvider) {
    this.viewModelProvider = viewModelProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  /**
   * create only wraps the three providers; no provider is read until injectMembers runs.
   */
  public static MembersInjector<BalanceFragment> create(
      Provider<BalanceViewModel> viewModelProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new BalanceFragment_MembersInjector(
        viewModelProvider, viewModelFactoryProvider, networkServiceProvider);
  }

  @Override
  public void injectMembers(BalanceFragment instance) {
    // The viewModel written here is replaced in BalanceFragment.onActivityCreated by the one from
    // ViewModelProviders, which is built with the factory set on the next line.
    injectViewModel(instance, viewModelProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNetworkService(instance, networkServiceProvider.get());
  }

  public static void injectViewModel(BalanceFragment instance, BalanceViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectViewModelFactory(
      BalanceFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNetworkService(
      BalanceFragment instance, NetworkService networkService) {
    instance.networkService = networkService;
  }
}
