/*
 * Fills PhoneLoginActivity's two @Inject fields from Dagger providers. injectMembers takes one
 * value from each provider and assigns the factory first, then the view model, through static
 * helpers. The helpers write the fields directly, so those fields must not be private.
 */
package com.cyvevel.zoulele.activity;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.SmsCodeViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneLoginActivity_MembersInjector implements MembersInjector<PhoneLoginActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  private final Provider<SmsCodeViewModel> viewModelProvider;

  public PhoneLoginActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<SmsCodeViewModel> viewModelProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PhoneLoginActivity> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<SmsCodeViewModel> viewModelProvider) {
    return new PhoneLoginActivity_MembersInjector(viewModelFactoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(PhoneLoginActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModelFactory(PhoneLoginActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectViewModel(PhoneLoginActivity instance, SmsCodeViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
