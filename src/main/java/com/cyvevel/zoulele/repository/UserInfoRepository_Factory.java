/*
 * Dagger factory that builds a UserInfoRepository from a provided NetworkService; create is the
 * static way to obtain one.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoRepository_Factory implements Factory<UserInfoRepository> {
  private final Provider<NetworkService> networkServiceProvider;

  public UserInfoRepository_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public UserInfoRepository get() {
    // Returns a new repository on every call, with the NetworkService fetched from the provider
    // each time.
    return new UserInfoRepository(networkServiceProvider.get());
  }

  public static UserInfoRepository_Factory create(Provider<NetworkService> networkServiceProvider) {
    return new UserInfoRepository_Factory(networkServiceProvider);
  }
}
