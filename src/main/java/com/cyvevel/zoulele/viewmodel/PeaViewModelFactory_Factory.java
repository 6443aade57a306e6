/*
 * Dagger factory for PeaViewModelFactory. get reads the class-to-provider map from
 * creatorsProvider and passes it to the constructor. This get builds a new instance on every call,
 * so keeping a single instance depends on how the component wraps this factory.
 */
package com.cyvevel.zoulele.viewmodel;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class PeaViewModelFactory_Factory implements Factory<PeaViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public PeaViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public PeaViewModelFactory get() {
    return new PeaViewModelFactory(creatorsProvider.get());
  }

  public static PeaViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new PeaViewModelFactory_Factory(creatorsProvider);
  }
}
