/*
 * The Dagger factory for NetworkService, which delegates to AppModule.provideNetworkService and
 * rejects a null result. Each get() builds a new client, so sharing one instance depends on the
 * component's @Singleton wrapper.
 */
package com.cyvevel.zoulele.di;

import com.cyvevel.zoulele.api.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideNetworkServiceFactory implements Factory<NetworkService> {
  private final AppModule module;

  public AppModule_ProvideNetworkServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public NetworkService get() {
    return Preconditions.checkNotNull(
        module.provideNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideNetworkServiceFactory create(AppModule module) {
    return new AppModule_ProvideNetworkServiceFactory(module);
  }

  /**
   * The static form lets generated code invoke the provider directly on a given module.
   */
  public static NetworkService proxyProvideNetworkService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
