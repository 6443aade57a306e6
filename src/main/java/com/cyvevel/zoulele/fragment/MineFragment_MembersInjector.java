/*
 * Fills MineFragment's three @Inject fields for Dagger. It keeps one provider per field, and
 * injectMembers asks each provider for a value and writes it straight into the field. The fields
 * are package-private, so this class in the same package can assign them, and each static inject
 * method sets one field and is what injectMembers calls. Whether a get returns a fresh object or a
 * shared one depends on that provider's binding.
 */
package com.cyvevel.zoulele.fragment;

import android.arch.lifecycle.ViewModelProvider;

import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.viewmodel.UserInfoViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<UserInfoViewModel> userInfoViewModelProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public MineFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserInfoViewModel> userInfoViewModelProvider,
      Provider<NetworkService> networkServiceProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.userInfoViewModelProvider = userInfoViewModelProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<UserInfoViewModel> userInfoViewModelProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new MineFragment_MembersInjector(
        viewModelFactoryProvider, userInfoViewModelProvider, networkServiceProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    // Each value is fetched at injection time, not when the injector is built, in the order the
    // fields are declared.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectUserInfoViewModel(instance, userInfoViewModelProvider.get());
    injectNetworkService(instance, networkServiceProvider.get());
  }

  public static void injectViewModelFactory(
      MineFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectUserInfoViewModel(
      MineFragment instance, UserInfoViewModel userInfoViewModel) {
    instance.userInfoViewModel = userInfoViewModel;
  }

  public static void injectNetworkService(
      MineFragment instance, NetworkService networkService) {
    instance.networkService = networkService;
  }
}
