/*
 * Declares, for Dagger's Android support, that BlankFragment and HomeFragment each get their own
 * injector subcomponent, one per annotated method.
 */
package com.cyvevel.zoulele.di;

import com.cyvevel.zoulele.BlankFragment;
import com.cyvevel.zoulele.HomeFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class FragmentBuildersModule {
  @ContributesAndroidInjector
  abstract BlankFragment contributeBlankFragment();

  @ContributesAndroidInjector
  abstract HomeFragment contributeHomeFragment();
}
