/*
 * Dagger factory that builds a new FansRepository on each get() from the provider's
 * NetworkService. The static create method just wraps the provider.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FansRepository_Factory implements Factory<FansRepository> {
  private final Provider<NetworkService> networkServiceProvider;

  public FansRepository_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public FansRepository get() {
    return new FansRepository(networkServiceProvider.get());
  }

  public static FansRepository_Factory create(Provider<NetworkService> networkServiceProvider) {
    return new FansRepository_Factory(networkServiceProvider);
  }
}
