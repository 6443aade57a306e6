/*
 * Gathers each listed ViewModel into a multibound map keyed by its class, and binds
 * ViewModelProvider.Factory to PeaViewModelFactory. Screens that inject the factory therefore
 * receive PeaViewModelFactory. Each entry pairs a class key with a parameter of that same concrete
 * type, and Dagger supplies the parameter through that type's own binding. Adding a screen's
 * ViewModel takes one more method like these.
 */
package com.cyvevel.zoulele.di;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.BalanceViewModel;
import com.cyvevel.zoulele.viewmodel.CategorysViewModel;
import com.cyvevel.zoulele.viewmodel.FansViewModel;
import com.cyvevel.zoulele.viewmodel.ItemViewModel;
import com.cyvevel.zoulele.viewmodel.ItemsViewModel;
import com.cyvevel.zoulele.viewmodel.OrdersViewModel;
import com.cyvevel.zoulele.viewmodel.PeaViewModelFactory;
import com.cyvevel.zoulele.viewmodel.SmsCodeViewModel;
import com.cyvevel.zoulele.viewmodel.UserInfoViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * 绑定ViewModel
 */
@Module
public abstract class ViewModelModule {

    /**
     * Two methods with the same key class would make Dagger reject the graph as a duplicate map
     * key.
     */
    @Binds
    @ViewModelKey(UserInfoViewModel.class)
    @IntoMap
    abstract ViewModel bindUserInfoViewModel(UserInfoViewModel userInfoViewModel);

    @Binds
    @ViewModelKey(BalanceViewModel.class)
    @IntoMap
    abstract ViewModel bindBalanceViewModel(BalanceViewModel balanceViewModel);

    @Binds
    @ViewModelKey(FansViewModel.class)
    @IntoMap
    abstract ViewModel bindFansViewModel(FansViewModel fansViewModel);

    @Binds
    @ViewModelKey(OrdersViewModel.class)
    @IntoMap
    abstract ViewModel bindOrdersViewModel(OrdersViewModel ordersViewModel);

    @Binds
    @ViewModelKey(SmsCodeViewModel.class)
    @IntoMap
    abstract ViewModel bindSmsCodeViewModel(SmsCodeViewModel smsCodeViewModel);

    @Binds
    @ViewModelKey(ItemsViewModel.class)
    @IntoMap
    abstract ViewModel bindItemsViewModel(ItemsViewModel itemsViewModel);

    @Binds
    @ViewModelKey(CategorysViewModel.class)
    @IntoMap
    abstract ViewModel bindCategorysViewModel(CategorysViewModel categorysViewModel);

    @Binds
    @ViewModelKey(ItemViewModel.class)
    @IntoMap
    abstract ViewModel bindItemViewModel(ItemViewModel itemViewModel);

    /**
     * This plain binding is not part of the map, and it is what a ViewModelProvider.Factory
     * injection point such as FansFragment's resolves to.
     */
    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(PeaViewModelFactory factory);

}
