/*
 * Gives a ZouleleHomeFragment its NetworkService through Dagger's MembersInjector contract by
 * writing the field directly. injectMembers asks the provider for a service on each call, while
 * the static injectNetworkService lets a caller set the field with a service it already holds.
 */
package com.cyvevel.zoulele.fragment.zoulele.home;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZouleleHomeFragment_MembersInjector implements MembersInjector<ZouleleHomeFragment> {
  private final Provider<NetworkService> networkServiceProvider;

  public ZouleleHomeFragment_MembersInjector(Provider<NetworkService> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static MembersInjector<ZouleleHomeFragment> create(Provider<NetworkService> networkServiceProvider) {
    return new ZouleleHomeFragment_MembersInjector(networkServiceProvider);
  }

  @Override
  public void injectMembers(ZouleleHomeFragment instance) {
    injectNetworkService(instance, networkServiceProvider.get());
  }

  /**
   * Assigns the field directly, so networkService must stay visible to this package.
   */
  public static void injectNetworkService(ZouleleHomeFragment instance, NetworkService networkService) {
    instance.networkService = networkService;
  }
}
