/*
 * Defines the subcomponent that injects HomeActivity, and registers its builder under the
 * HomeActivity class key so that the dispatching Android injector can find it.
 */
package com.cyvevel.zoulele.di;

import android.app.Activity;

import com.cyvevel.zoulele.HomeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HomeActivityModule_ContributeHomeActivity.HomeActivitySubcomponent.class)
public abstract class HomeActivityModule_ContributeHomeActivity {
    private HomeActivityModule_ContributeHomeActivity() {
    }

    @Binds
    @ActivityKey(HomeActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(HomeActivitySubcomponent.Builder builder);

    @Subcomponent(
            modules = {FragmentBuildersModule.class}
    )
    public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HomeActivity> {
            public Builder() {
            }
        }
    }
}
