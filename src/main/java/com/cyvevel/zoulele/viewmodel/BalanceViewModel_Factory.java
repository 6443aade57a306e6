/*
 * Dagger factory for BalanceViewModel. Each get call asks the provider for a BalanceRepository and
 * builds a new view model, so whether repositories are shared depends only on the provider's own
 * scoping. create is a static shortcut for the constructor.
 */
package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.BalanceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BalanceViewModel_Factory implements Factory<BalanceViewModel> {
  private final Provider<BalanceRepository> balanceRepositoryProvider;

  public BalanceViewModel_Factory(Provider<BalanceRepository> balanceRepositoryProvider) {
    this.balanceRepositoryProvider = balanceRepositoryProvider;
  }

  @Override
  public BalanceViewModel get() {
    return new BalanceViewModel(balanceRepositoryProvider.get());
  }

  public static BalanceViewModel_Factory create(
      Provider<BalanceRepository> balanceRepositoryProvider) {
    return new BalanceViewModel_Factory(balanceRepositoryProvider);
  }
}
