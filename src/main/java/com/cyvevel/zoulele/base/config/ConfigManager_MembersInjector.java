/*
 * Injects ConfigManager's fields. It holds one provider per injected field, and injectMembers
 * takes one value from each provider and writes it into the package-private fields networkService
 * and adNetworkService. The static inject methods let a caller set a single field directly, and
 * create() is a factory equal to the constructor.
 */
package com.cyvevel.zoulele.base.config;

import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ad.AdNetworkService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfigManager_MembersInjector implements MembersInjector<ConfigManager> {
  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<AdNetworkService> adNetworkServiceProvider;

  public ConfigManager_MembersInjector(
      Provider<NetworkService> networkServiceProvider,
      Provider<AdNetworkService> adNetworkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
    this.adNetworkServiceProvider = adNetworkServiceProvider;
  }

  public static MembersInjector<ConfigManager> create(
      Provider<NetworkService> networkServiceProvider,
      Provider<AdNetworkService> adNetworkServiceProvider) {
    return new ConfigManager_MembersInjector(networkServiceProvider, adNetworkServiceProvider);
  }

  @Override
  public void injectMembers(ConfigManager instance) {
    // Each call asks the providers again, so how the provided objects are scoped decides whether
    // instances are shared.
    injectNetworkService(instance, networkServiceProvider.get());
    injectAdNetworkService(instance, adNetworkServiceProvider.get());
  }

  public static void injectNetworkService(
      ConfigManager instance, NetworkService networkService) {
    instance.networkService = networkService;
  }

  public static void injectAdNetworkService(
      ConfigManager instance, AdNetworkService adNetworkService) {
    instance.adNetworkService = adNetworkService;
  }
}
