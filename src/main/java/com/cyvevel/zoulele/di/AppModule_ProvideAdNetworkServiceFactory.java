/*
 * A Dagger factory that calls AppModule.provideAdNetworkService and throws a NullPointerException
 * if the result is null. Because get() calls the provider every time, single-instance behaviour
 * comes from the component's scoping around this factory.
 */
package com.cyvevel.zoulele.di;

import com.cyvevel.zoulele.api.ad.AdNetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAdNetworkServiceFactory implements Factory<AdNetworkService> {
  private final AppModule module;

  public AppModule_ProvideAdNetworkServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdNetworkService get() {
    return Preconditions.checkNotNull(
        module.provideAdNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideAdNetworkServiceFactory create(AppModule module) {
    return new AppModule_ProvideAdNetworkServiceFactory(module);
  }

  /**
   * Lets other generated code call the provider with a module instance, without creating a
   * factory.
   */
  public static AdNetworkService proxyProvideAdNetworkService(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAdNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
