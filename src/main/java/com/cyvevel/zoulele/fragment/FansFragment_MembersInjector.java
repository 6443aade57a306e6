/*
 * Writes FansFragment's @Inject fields from two providers. injectMembers asks each provider once
 * per injection, setting viewModel before viewModelFactory, and each static inject method can set
 * its single field on its own.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.viewmodel.FansViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FansFragment_MembersInjector implements MembersInjector<FansFragment> {
    /**
     * These are providers rather than instances, so each injectMembers call asks for a value at
     * that moment, and scoping follows each provider's binding.
     */
    private final Provider<FansViewModel> viewModelProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public FansFragment_MembersInjector(
            Provider<FansViewModel> viewModelProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.viewModelProvider = viewModelProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<FansFragment> create(
            Provider<FansViewModel> viewModelProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new FansFragment_MembersInjector(viewModelProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(FansFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModel(FansFragment instance, FansViewModel viewModel) {
        // Direct assignment works because the target fields are package-private in this same
        // package.
        instance.viewModel = viewModel;
    }

    public static void injectViewModelFactory(
            FansFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
