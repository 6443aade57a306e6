/*
 * Dagger factory for ItemViewModel. Every get call pulls an ItemRepository from the provider and
 * constructs a separate view model, so instance sharing depends on the provider's scope. create is
 * a static shortcut for the constructor.
 */
package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemViewModel_Factory implements Factory<ItemViewModel> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public ItemViewModel_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public ItemViewModel get() {
    return new ItemViewModel(itemRepositoryProvider.get());
  }

  public static ItemViewModel_Factory create(Provider<ItemRepository> itemRepositoryProvider) {
    return new ItemViewModel_Factory(itemRepositoryProvider);
  }
}
