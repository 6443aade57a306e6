/*
 * Dagger factory for CategoryRepository. Each get() asks both providers for instances and passes
 * them to the constructor as AppExecutors then NetworkService, matching its parameter order. The
 * static create method only stores the two providers in a new factory, so nothing is resolved
 * until get() runs.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.AppExecutors;
import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryRepository_Factory implements Factory<CategoryRepository> {
  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public CategoryRepository_Factory(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<NetworkService> networkServiceProvider) {
    this.appExecutorsProvider = appExecutorsProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public CategoryRepository get() {
    return new CategoryRepository(appExecutorsProvider.get(), networkServiceProvider.get());
  }

  public static CategoryRepository_Factory create(
      Provider<AppExecutors> appExecutorsProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new CategoryRepository_Factory(appExecutorsProvider, networkServiceProvider);
  }
}
