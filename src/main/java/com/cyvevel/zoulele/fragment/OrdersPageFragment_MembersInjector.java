/*
 * Fills OrdersPageFragment's two @Inject fields from providers: the ViewModelProvider.Factory and
 * an OrdersViewModel. injectMembers takes one value from each provider and assigns it straight to
 * the field, which is why those fields are package-private in the fragment. The static helpers
 * perform a single assignment each and can be used without an instance of this class.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.OrdersViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrdersPageFragment_MembersInjector implements MembersInjector<OrdersPageFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<OrdersViewModel> viewModelProvider;

  public OrdersPageFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<OrdersViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<OrdersPageFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<OrdersViewModel> viewModelProvider) {
    return new OrdersPageFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(OrdersPageFragment instance) {
    // The assignments are independent, so their order does not matter.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModelFactory(OrdersPageFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(OrdersPageFragment instance, OrdersViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
