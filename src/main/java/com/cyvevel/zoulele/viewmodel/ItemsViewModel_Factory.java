/*
 * Dagger factory for ItemsViewModel. Each get call asks the provider for an ItemsRepository and
 * returns a new view model. The static create method just calls the constructor with that
 * provider.
 */
package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.ItemsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemsViewModel_Factory implements Factory<ItemsViewModel> {
  private final Provider<ItemsRepository> itemsRepoProvider;

  public ItemsViewModel_Factory(Provider<ItemsRepository> itemsRepoProvider) {
    this.itemsRepoProvider = itemsRepoProvider;
  }

  @Override
  public ItemsViewModel get() {
    return new ItemsViewModel(itemsRepoProvider.get());
  }

  public static ItemsViewModel_Factory create(Provider<ItemsRepository> itemsRepoProvider) {
    return new ItemsViewModel_Factory(itemsRepoProvider);
  }
}
