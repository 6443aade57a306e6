package com.cyvevel.zoulele.viewmodel;

import com.cyvevel.zoulele.repository.SmsCodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SmsCodeViewModel. Each get call fetches an SmsCodeRepository from the
 * provider and builds a new view model, so repository sharing is up to the provider's scope.
 * create wraps the constructor.
 */
public final class SmsCodeViewModel_Factory implements Factory<SmsCodeViewModel> {
  private final Provider<SmsCodeRepository> smsCodeRepositoryProvider;

  public SmsCodeViewModel_Factory(Provider<SmsCodeRepository> smsCodeRepositoryProvider) {
    this.smsCodeRepositoryProvider = smsCodeRepositoryProvider;
  }

  @Override
  public SmsCodeViewModel get() {
    return new SmsCodeViewModel(smsCodeRepositoryProvider.get());
  }

  public static SmsCodeViewModel_Factory create(
      Provider<SmsCodeRepository> smsCodeRepositoryProvider) {
    return new SmsCodeViewModel_Factory(smsCodeRepositoryProvider);
  }
}
