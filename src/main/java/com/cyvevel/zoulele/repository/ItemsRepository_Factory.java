/*
 * Dagger factory that builds a new ItemsRepository on each get() from the provider's
 * NetworkService. The static create method only wraps the provider.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemsRepository_Factory implements Factory<ItemsRepository> {
  private final Provider<NetworkService> networkServiceProvider;

  public ItemsRepository_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public ItemsRepository get() {
    return new ItemsRepository(networkServiceProvider.get());
  }

  public static ItemsRepository_Factory create(Provider<NetworkService> networkServiceProvider) {
    return new ItemsRepository_Factory(networkServiceProvider);
  }
}
