/*
 * Dagger factory for OrdersViewModel. Every get call pulls an OrdersRepository from the provider
 * and constructs a new view model with it, so repository sharing comes from the provider. create
 * wraps the constructor.
 */
package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.OrdersRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<OrdersRepository> ordersRepositoryProvider;

  public OrdersViewModel_Factory(Provider<OrdersRepository> ordersRepositoryProvider) {
    this.ordersRepositoryProvider = ordersRepositoryProvider;
  }

  @Override
  public OrdersViewModel get() {
    return new OrdersViewModel(ordersRepositoryProvider.get());
  }

  public static OrdersViewModel_Factory create(
      Provider<OrdersRepository> ordersRepositoryProvider) {
    return new OrdersViewModel_Factory(ordersRepositoryProvider);
  }
}
