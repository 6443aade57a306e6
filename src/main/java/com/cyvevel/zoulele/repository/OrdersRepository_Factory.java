/*
 * Dagger factory that builds a new OrdersRepository on each get() from the provider's
 * NetworkService. The static create method only wraps the provider.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrdersRepository_Factory implements Factory<OrdersRepository> {
  private final Provider<NetworkService> networkServiceProvider;

  public OrdersRepository_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public OrdersRepository get() {
    return new OrdersRepository(networkServiceProvider.get());
  }

  public static OrdersRepository_Factory create(Provider<NetworkService> networkServiceProvider) {
    return new OrdersRepository_Factory(networkServiceProvider);
  }
}
