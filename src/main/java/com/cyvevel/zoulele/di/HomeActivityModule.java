/*
 * Declares HomeActivity as a dagger.android injection target, with a subcomponent that also
 * installs the fragment bindings.
 */
package com.cyvevel.zoulele.di;

import com.cyvevel.zoulele.HomeActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class HomeActivityModule {

    /**
     * 在这里绑定HomeActivity，其中使用的Fragment也一并绑定进来
     */
    @ContributesAndroidInjector(modules = FragmentBuildersModule.class)
    abstract HomeActivity contributeHomeActivity();

}
