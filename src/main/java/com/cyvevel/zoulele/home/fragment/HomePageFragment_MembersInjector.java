/*
 * Fills the fragment's two @Inject fields from providers: injectMembers calls get on each provider
 * and assigns the factory first, then the view model. The static inject methods write straight
 * into the fragment's package-visible fields, so they can also be called on their own.
 */
package com.cyvevel.zoulele.home.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.ItemsViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePageFragment_MembersInjector implements MembersInjector<HomePageFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<ItemsViewModel> viewModelProvider;

    public HomePageFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemsViewModel> viewModelProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<HomePageFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ItemsViewModel> viewModelProvider) {
        return new HomePageFragment_MembersInjector(viewModelFactoryProvider, viewModelProvider);
    }

    @Override
    public void injectMembers(HomePageFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectViewModelFactory(HomePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectViewModel(HomePageFragment instance, ItemsViewModel viewModel) {
        instance.viewModel = viewModel;
    }
}
