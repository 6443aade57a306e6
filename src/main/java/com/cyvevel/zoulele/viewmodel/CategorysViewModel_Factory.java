/*
 * Dagger factory for CategorysViewModel. Every get call pulls a CategoryRepository from the
 * provider and constructs a new view model around it. The static create method only wraps the
 * constructor, so providers passed there behave the same as direct construction.
 */
package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.CategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategorysViewModel_Factory implements Factory<CategorysViewModel> {
  private final Provider<CategoryRepository> categoryRepositoryProvider;

  public CategorysViewModel_Factory(Provider<CategoryRepository> categoryRepositoryProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
  }

  @Override
  public CategorysViewModel get() {
    return new CategorysViewModel(categoryRepositoryProvider.get());
  }

  public static CategorysViewModel_Factory create(
      Provider<CategoryRepository> categoryRepositoryProvider) {
    return new CategorysViewModel_Factory(categoryRepositoryProvider);
  }
}
