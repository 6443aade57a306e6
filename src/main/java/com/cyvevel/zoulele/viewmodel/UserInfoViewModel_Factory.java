/*
 * Dagger factory for UserInfoViewModel. Every get call pulls a UserInfoRepository from the
 * provider and constructs a new view model around it. The static create method only wraps the
 * constructor, so sharing depends on the provider.
 */
package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.UserInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoViewModel_Factory implements Factory<UserInfoViewModel> {
  private final Provider<UserInfoRepository> userInfoRepositoryProvider;

  public UserInfoViewModel_Factory(Provider<UserInfoRepository> userInfoRepositoryProvider) {
    this.userInfoRepositoryProvider = userInfoRepositoryProvider;
  }

  @Override
  public UserInfoViewModel get() {
    return new UserInfoViewModel(userInfoRepositoryProvider.get());
  }

  public static UserInfoViewModel_Factory create(
      Provider<UserInfoRepository> userInfoRepositoryProvider) {
    return new UserInfoViewModel_Factory(userInfoRepositoryProvider);
  }
}
