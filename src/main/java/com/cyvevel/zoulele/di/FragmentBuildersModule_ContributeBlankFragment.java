/*
 * Gives BlankFragment its own subcomponent and binds that subcomponent's Builder, keyed by
 * BlankFragment.class, into the map of support-fragment injector factories. A dispatching injector
 * can then find the Builder by a fragment's class and use it to make that fragment's injector.
 */
package com.cyvevel.zoulele.di;

import android.support.v4.app.Fragment;

import com.cyvevel.zoulele.BlankFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentBuildersModule_ContributeBlankFragment.BlankFragmentSubcomponent.class)
public abstract class FragmentBuildersModule_ContributeBlankFragment {
  private FragmentBuildersModule_ContributeBlankFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(BlankFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(BlankFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface BlankFragmentSubcomponent extends AndroidInjector<BlankFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BlankFragment> {
    }
  }
}
