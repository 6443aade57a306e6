/*
 * Dagger factory that builds a new ItemRepository on each get() from the provider's
 * NetworkService. The static create method only wraps the provider.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemRepository_Factory implements Factory<ItemRepository> {
  private final Provider<NetworkService> networkServiceProvider;

  public ItemRepository_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public ItemRepository get() {
    return new ItemRepository(networkServiceProvider.get());
  }

  public static ItemRepository_Factory create(Provider<NetworkService> networkServiceProvider) {
    return new ItemRepository_Factory(networkServiceProvider);
  }
}
