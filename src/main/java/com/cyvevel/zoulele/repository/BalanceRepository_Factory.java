/*
 * Dagger factory that builds a new BalanceRepository on every get(), asking the provider for a
 * NetworkService each time. The static create method only wraps the provider in a new factory and
 * resolves nothing.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BalanceRepository_Factory implements Factory<BalanceRepository> {
  private final Provider<NetworkService> networkServiceProvider;

  public BalanceRepository_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public BalanceRepository get() {
    return new BalanceRepository(networkServiceProvider.get());
  }

  public static BalanceRepository_Factory create(Provider<NetworkService> networkServiceProvider) {
    return new BalanceRepository_Factory(networkServiceProvider);
  }
}
