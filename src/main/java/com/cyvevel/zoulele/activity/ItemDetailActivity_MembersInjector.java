/*
 * Fills ItemDetailActivity's two injected fields from providers. injectMembers takes one value
 * from each provider and assigns viewModelFactory first, then viewModel, through the static
 * helpers, which write the package-visible fields directly.
 */
package com.cyvevel.zoulele.activity;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemDetailActivity_MembersInjector implements MembersInjector<ItemDetailActivity> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<ItemViewModel> viewModelProvider;

    public ItemDetailActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemViewModel> viewModelProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.viewModelProvider = viewModelProvider;
    }

    /**
     * The providers are stored here and queried only when injectMembers runs, so each injection
     * uses that call's get() results.
     */
    public static MembersInjector<ItemDetailActivity> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemViewModel> viewModelProvider) {
        return new ItemDetailActivity_MembersInjector(viewModelFactoryProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(ItemDetailActivity instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectViewModelFactory(ItemDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The value set here is later replaced in onCreate by the instance the factory provides.
     */
    public static void injectViewModel(ItemDetailActivity instance, ItemViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
