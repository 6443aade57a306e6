/*
 * Sets the networkService field on a SettingsActivity: the injector holds a Provider and, on each
 * injectMembers call, takes a NetworkService from it and assigns it through injectNetworkService.
 */
package com.cyvevel.zoulele.activity;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<NetworkService> networkServiceProvider;

  public SettingsActivity_MembersInjector(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<NetworkService> networkServiceProvider) {
    return new SettingsActivity_MembersInjector(networkServiceProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectNetworkService(instance, networkServiceProvider.get());
  }

  public static void injectNetworkService(
      SettingsActivity instance, NetworkService networkService) {
    // Direct field assignment, so networkService must not be private in SettingsActivity; callers
    // that already hold a NetworkService can use this static form.
    instance.networkService = networkService;
  }
}
