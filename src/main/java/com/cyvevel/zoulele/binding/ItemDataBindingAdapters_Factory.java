/*
 * Builds ItemDataBindingAdapters for dependency injection, handing each new instance whatever
 * fragment the provider yields at that moment.
 */
package com.cyvevel.zoulele.binding;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ItemDataBindingAdapters_Factory implements Factory<ItemDataBindingAdapters> {
  private final Provider<Fragment> fragmentProvider;

  public ItemDataBindingAdapters_Factory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ItemDataBindingAdapters get() {
    // Nothing is cached: every get() creates a fresh adapters object and asks the provider again.
    return new ItemDataBindingAdapters(fragmentProvider.get());
  }

  public static ItemDataBindingAdapters_Factory create(Provider<Fragment> fragmentProvider) {
    return new ItemDataBindingAdapters_Factory(fragmentProvider);
  }
}
