/*
 * A Dagger singleton component built from AndroidInjectionModule and AppModule, which also brings
 * in ViewModelModule. Its inject methods fill the @Inject fields of the application, several
 * activities and fragments, and ConfigManager. The nested Builder binds the Application instance,
 * and application() must be called before build(). Services that AppModule provides are created at
 * most once per component instance and are shared by everything injected from it.
 */
package com.cyvevel.zoulele.di;

import android.app.Application;

import com.cyvevel.zoulele.HomeFragment;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.activity.BalanceFragment;
import com.cyvevel.zoulele.activity.ItemDetailActivity;
import com.cyvevel.zoulele.activity.PhoneLoginActivity;
import com.cyvevel.zoulele.activity.SettingsActivity;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.fragment.FansFragment;
import com.cyvevel.zoulele.fragment.MineFragment;
import com.cyvevel.zoulele.fragment.MoodsFragment;
import com.cyvevel.zoulele.fragment.OrdersPageFragment;
import com.cyvevel.zoulele.fragment.SalesFragment;
import com.cyvevel.zoulele.fragment.SearchResultFragment;
import com.cyvevel.zoulele.fragment.SearchResultPageFragment;
import com.cyvevel.zoulele.fragment.ThemeFragment;
import com.cyvevel.zoulele.fragment.ThemePageFragment;
import com.cyvevel.zoulele.fragment.ThemeV2Fragment;
import com.cyvevel.zoulele.fragment.zoulele.home.ZouleleHomeFragment;
import com.cyvevel.zoulele.home.category.CategoryFragment;
import com.cyvevel.zoulele.home.fragment.HomePageFragment;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {
        AndroidInjectionModule.class,
        AppModule.class})
public interface AppComponent {

    // Dagger chooses an inject method by the argument's declared type, so a subclass passed as its
    // base type gets only the base class's fields filled.
    void inject(ConfigManager configManager);

    void inject(PhoneLoginActivity phoneLoginActivity);

    void inject(SettingsActivity settingsActivity);

    void inject(BalanceFragment balanceFragment);

    void inject(MineFragment mineFragment);

    void inject(FansFragment fansFragment);

    void inject(SalesFragment salesFragment);

    void inject(ThemeFragment themeFragment);

    void inject(ThemePageFragment themePageFragment);

    void inject(ThemeV2Fragment themeV2Fragment);

    void inject(OrdersPageFragment ordersPageFragment);

    void inject(ItemDetailActivity itemDetailActivity);

    void inject(MoodsFragment moodsFragment);

    void inject(SearchResultFragment searchResultFragment);

    void inject(SearchResultPageFragment searchResultPageFragment);

    void inject(HomeFragment homeFragment);

    void inject(ZouleleHomeFragment zouleleHomeFragment);

    void inject(CategoryFragment fragment);

    void inject(HomePageFragment fragment);

    // Listing the application class lets PeaApp receive injected fields like the screens do.
    void inject(PeaApp peaApp);

    /**
     * AppComponent 初始化时传入的 Application 默认实现中会持有 Application 实例的引用
     */
    @Component.Builder
    interface Builder {
        /**
         * 接收全局 Application 的实例
         *
         * @param application
         *         全局 application
         *
         * @return {@link Builder}
         */
        @BindsInstance
        Builder application(Application application);

        /**
         * 构建一个 AppComponent
         *
         * @return {@link AppComponent}
         */
        AppComponent build();
    }
}
