/*
 * Fills HomeFragment's three injected fields from providers: injectMembers asks each Provider for
 * a value and assigns viewModelFactory, viewModel and networkService in that order. Whether each
 * call yields a fresh or shared instance depends on the providers passed in.
 */
package com.cyvevel.zoulele;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.viewmodel.CategorysViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private final Provider<CategorysViewModel> viewModelProvider;

    private final Provider<NetworkService> networkServiceProvider;

    public HomeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<CategorysViewModel> viewModelProvider, Provider<NetworkService> networkServiceProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.viewModelProvider = viewModelProvider;
        this.networkServiceProvider = networkServiceProvider;
    }

    /**
     * Static factory that only forwards to the constructor.
     */
    public static MembersInjector<HomeFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<CategorysViewModel> viewModelProvider, Provider<NetworkService> networkServiceProvider) {
        return new HomeFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider, networkServiceProvider);
    }

    @Override
    public void injectMembers(HomeFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectViewModel(instance, viewModelProvider.get());
        injectNetworkService(instance, networkServiceProvider.get());
    }

    /**
     * The static setters write HomeFragment's package-private fields directly, so this class must
     * stay in the same package.
     */
    public static void injectViewModelFactory(HomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectViewModel(HomeFragment instance, CategorysViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectNetworkService(HomeFragment instance, NetworkService networkService) {
        instance.networkService = networkService;
    }
}
