/*
 * Dagger factory for FansViewModel. Each get call fetches a FansRepository from the provider and
 * builds a new view model, so sharing of repositories is decided by the provider. create wraps the
 * constructor.
 */
package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.FansRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FansViewModel_Factory implements Factory<FansViewModel> {
  private final Provider<FansRepository> fansRepositoryProvider;

  public FansViewModel_Factory(Provider<FansRepository> fansRepositoryProvider) {
    this.fansRepositoryProvider = fansRepositoryProvider;
  }

  @Override
  public FansViewModel get() {
    return new FansViewModel(fansRepositoryProvider.get());
  }

  public static FansViewModel_Factory create(Provider<FansRepository> fansRepositoryProvider) {
    return new FansViewModel_Factory(fansRepositoryProvider);
  }
}
