/*
 * Dagger factory that builds a SmsCodeRepository from a provided NetworkService.
 */
package com.cyvevel.zoulele.repository;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsCodeRepository_Factory implements Factory<SmsCodeRepository> {
  private final Provider<NetworkService> networkServiceProvider;

  public SmsCodeRepository_Factory(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public SmsCodeRepository get() {
    // Each get() makes a new repository and asks the provider again, so repositories, and their
    // LiveData, are not shared between calls.
    return new SmsCodeRepository(networkServiceProvider.get());
  }

  public static SmsCodeRepository_Factory create(Provider<NetworkService> networkServiceProvider) {
    return new SmsCodeRepository_Factory(networkServiceProvider);
  }
}
