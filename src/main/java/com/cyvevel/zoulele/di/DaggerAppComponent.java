/*
 * Builds the app's object graph for Dagger and fills the injectable fields of the application, its
 * screens and ConfigManager. A caller gets a Builder from builder(), sets an Application, and
 * calls build(). The constructor then runs initialize, which wires the provider fields in
 * dependency order: network services first, then per-feature repository and ViewModel factories,
 * then a map of those factories keyed by class, and finally one PeaViewModelFactory over that map.
 * Each public inject method forwards to a private helper that pushes values into the target
 * through its MembersInjector. The network services, AppExecutors and PeaViewModelFactory are
 * built once per component and shared, while every repository and ViewModel built by the get...
 * methods is new on each call.
 */
package com.cyvevel.zoulele.di;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;

import com.cyvevel.zoulele.AppExecutors;
import com.cyvevel.zoulele.AppExecutors_Factory;
import com.cyvevel.zoulele.HomeFragment;
import com.cyvevel.zoulele.HomeFragment_MembersInjector;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.PeaApp_MembersInjector;
import com.cyvevel.zoulele.activity.BalanceFragment;
import com.cyvevel.zoulele.activity.BalanceFragment_MembersInjector;
import com.cyvevel.zoulele.activity.ItemDetailActivity;
import com.cyvevel.zoulele.activity.ItemDetailActivity_MembersInjector;
import com.cyvevel.zoulele.activity.PhoneLoginActivity;
import com.cyvevel.zoulele.activity.PhoneLoginActivity_MembersInjector;
import com.cyvevel.zoulele.activity.SettingsActivity;
import com.cyvevel.zoulele.activity.SettingsActivity_MembersInjector;
import com.cyvevel.zoulele.api.NetworkService;
import com.cyvevel.zoulele.api.ad.AdNetworkService;
import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.base.config.ConfigManager_MembersInjector;
import com.cyvevel.zoulele.fragment.FansFragment;
import com.cyvevel.zoulele.fragment.FansFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.MineFragment;
import com.cyvevel.zoulele.fragment.MineFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.MoodsFragment;
import com.cyvevel.zoulele.fragment.MoodsFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.OrdersPageFragment;
import com.cyvevel.zoulele.fragment.OrdersPageFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.SalesFragment;
import com.cyvevel.zoulele.fragment.SalesFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.SearchResultFragment;
import com.cyvevel.zoulele.fragment.SearchResultPageFragment;
import com.cyvevel.zoulele.fragment.SearchResultPageFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.ThemeFragment;
import com.cyvevel.zoulele.fragment.ThemeFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.ThemePageFragment;
import com.cyvevel.zoulele.fragment.ThemePageFragment_MembersInjector;
import com.cyvevel.zoulele.fragment.ThemeV2Fragment;
import com.cyvevel.zoulele.fragment.ThemeV2Fragment_MembersInjector;
import com.cyvevel.zoulele.fragment.zoulele.home.ZouleleHomeFragment;
import com.cyvevel.zoulele.fragment.zoulele.home.ZouleleHomeFragment_MembersInjector;
import com.cyvevel.zoulele.home.category.CategoryFragment;
import com.cyvevel.zoulele.home.category.CategoryFragment_MembersInjector;
import com.cyvevel.zoulele.home.fragment.HomePageFragment;
import com.cyvevel.zoulele.home.fragment.HomePageFragment_MembersInjector;
import com.cyvevel.zoulele.repository.BalanceRepository;
import com.cyvevel.zoulele.repository.BalanceRepository_Factory;
import com.cyvevel.zoulele.repository.CategoryRepository;
import com.cyvevel.zoulele.repository.CategoryRepository_Factory;
import com.cyvevel.zoulele.repository.FansRepository;
import com.cyvevel.zoulele.repository.FansRepository_Factory;
import com.cyvevel.zoulele.repository.ItemRepository;
import com.cyvevel.zoulele.repository.ItemRepository_Factory;
import com.cyvevel.zoulele.repository.ItemsRepository;
import com.cyvevel.zoulele.repository.ItemsRepository_Factory;
import com.cyvevel.zoulele.repository.OrdersRepository;
import com.cyvevel.zoulele.repository.OrdersRepository_Factory;
import com.cyvevel.zoulele.repository.SmsCodeRepository;
import com.cyvevel.zoulele.repository.SmsCodeRepository_Factory;
import com.cyvevel.zoulele.repository.UserInfoRepository;
import com.cyvevel.zoulele.repository.UserInfoRepository_Factory;
import com.cyvevel.zoulele.viewmodel.BalanceViewModel;
import com.cyvevel.zoulele.viewmodel.BalanceViewModel_Factory;
import com.cyvevel.zoulele.viewmodel.CategorysViewModel;
import com.cyvevel.zoulele.viewmodel.CategorysViewModel_Factory;
import com.cyvevel.zoulele.viewmodel.FansViewModel;
import com.cyvevel.zoulele.viewmodel.FansViewModel_Factory;
import com.cyvevel.zoulele.viewmodel.ItemViewModel;
import com.cyvevel.zoulele.viewmodel.ItemViewModel_Factory;
import com.cyvevel.zoulele.viewmodel.ItemsViewModel;
import com.cyvevel.zoulele.viewmodel.ItemsViewModel_Factory;
import com.cyvevel.zoulele.viewmodel.OrdersViewModel;
import com.cyvevel.zoulele.viewmodel.OrdersViewModel_Factory;
import com.cyvevel.zoulele.viewmodel.PeaViewModelFactory;
import com.cyvevel.zoulele.viewmodel.PeaViewModelFactory_Factory;
import com.cyvevel.zoulele.viewmodel.SmsCodeViewModel;
import com.cyvevel.zoulele.viewmodel.SmsCodeViewModel_Factory;
import com.cyvevel.zoulele.viewmodel.UserInfoViewModel;
import com.cyvevel.zoulele.viewmodel.UserInfoViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck in initialize, so the first get() builds the NetworkService and every
   * later get() returns that same instance; every repository constructor below takes it.
   */
  private Provider<NetworkService> provideNetworkServiceProvider;

  /**
   * Also cached by DoubleCheck; only injectConfigManager reads it.
   */
  private Provider<AdNetworkService> provideAdNetworkServiceProvider;

  /**
   * These per-feature repository and ViewModel factories only feed the ViewModel map built in
   * initialize; the inject helpers get their ViewModels from the get... methods instead.
   */
  private ItemsRepository_Factory itemsRepositoryProvider;

  private ItemsViewModel_Factory itemsViewModelProvider;

  private ItemRepository_Factory itemRepositoryProvider;

  private ItemViewModel_Factory itemViewModelProvider;

  /**
   * Cached by DoubleCheck; only CategoryRepository takes it, so every CategoryRepository built
   * here shares one AppExecutors.
   */
  private Provider<AppExecutors> appExecutorsProvider;

  private CategoryRepository_Factory categoryRepositoryProvider;

  private CategorysViewModel_Factory categorysViewModelProvider;

  private SmsCodeRepository_Factory smsCodeRepositoryProvider;

  private SmsCodeViewModel_Factory smsCodeViewModelProvider;

  private UserInfoRepository_Factory userInfoRepositoryProvider;

  private UserInfoViewModel_Factory userInfoViewModelProvider;

  private FansRepository_Factory fansRepositoryProvider;

  private FansViewModel_Factory fansViewModelProvider;

  private BalanceRepository_Factory balanceRepositoryProvider;

  private BalanceViewModel_Factory balanceViewModelProvider;

  private OrdersRepository_Factory ordersRepositoryProvider;

  private OrdersViewModel_Factory ordersViewModelProvider;

  /**
   * Maps each of the eight feature ViewModel classes to the factory that builds it.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  /**
   * Cached by DoubleCheck, so every injected viewModelFactory field receives the same
   * PeaViewModelFactory over the same map.
   */
  private Provider<PeaViewModelFactory> peaViewModelFactoryProvider;

  /**
   * Only reached through Builder.build, which makes sure an Application was set and an AppModule
   * exists before initialize reads builder.appModule.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new Builder; set application(...) on it before build(), or build() throws.
   */
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new DispatchingAndroidInjector on every call from an empty map, so it holds no
   * activity injector factories; its only caller is injectPeaApp.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.<Class<? extends Activity>,
            Provider<AndroidInjector.Factory<? extends Activity>>>
                emptyMap());
  }

  /**
   * Builds a new repository on each call, while the executors and network service come from cached
   * providers, so two repositories built here share both.
   */
  private CategoryRepository getCategoryRepository() {
    return new CategoryRepository(appExecutorsProvider.get(), provideNetworkServiceProvider.get());
  }

  /**
   * Each call yields a fresh ViewModel over a fresh CategoryRepository; injectHomeFragment and
   * injectThemeV2Fragment are its callers.
   */
  private CategorysViewModel getCategorysViewModel() {
    return new CategorysViewModel(getCategoryRepository());
  }

  /**
   * Like the other get...Repository methods, this wraps the shared NetworkService in a new
   * instance per call. For example, injecting HomePageFragment and then MoodsFragment yields two
   * separate ItemsRepository objects that hold the same NetworkService.
   */
  private ItemsRepository getItemsRepository() {
    return new ItemsRepository(provideNetworkServiceProvider.get());
  }

  /**
   * Seven screens get this ViewModel: HomePageFragment, MoodsFragment, SalesFragment,
   * CategoryFragment, ThemeFragment, ThemePageFragment and SearchResultPageFragment.
   */
  private ItemsViewModel getItemsViewModel() {
    return new ItemsViewModel(getItemsRepository());
  }

  private ItemRepository getItemRepository() {
    return new ItemRepository(provideNetworkServiceProvider.get());
  }

  /**
   * Only injectItemDetailActivity uses it.
   */
  private ItemViewModel getItemViewModel() {
    return new ItemViewModel(getItemRepository());
  }

  private SmsCodeRepository getSmsCodeRepository() {
    return new SmsCodeRepository(provideNetworkServiceProvider.get());
  }

  /**
   * Only injectPhoneLoginActivity uses it.
   */
  private SmsCodeViewModel getSmsCodeViewModel() {
    return new SmsCodeViewModel(getSmsCodeRepository());
  }

  private UserInfoRepository getUserInfoRepository() {
    return new UserInfoRepository(provideNetworkServiceProvider.get());
  }

  /**
   * Only injectMineFragment uses it.
   */
  private UserInfoViewModel getUserInfoViewModel() {
    return new UserInfoViewModel(getUserInfoRepository());
  }

  private FansRepository getFansRepository() {
    return new FansRepository(provideNetworkServiceProvider.get());
  }

  /**
   * Only injectFansFragment uses it.
   */
  private FansViewModel getFansViewModel() {
    return new FansViewModel(getFansRepository());
  }

  private BalanceRepository getBalanceRepository() {
    return new BalanceRepository(provideNetworkServiceProvider.get());
  }

  /**
   * Only injectBalanceFragment uses it.
   */
  private BalanceViewModel getBalanceViewModel() {
    return new BalanceViewModel(getBalanceRepository());
  }

  private OrdersRepository getOrdersRepository() {
    return new OrdersRepository(provideNetworkServiceProvider.get());
  }

  /**
   * Only injectOrdersPageFragment uses it.
   */
  private OrdersViewModel getOrdersViewModel() {
    return new OrdersViewModel(getOrdersRepository());
  }

  /**
   * Order matters here because each create call captures the current value of the provider field
   * it is given. Moving, say, the appExecutorsProvider assignment below categoryRepositoryProvider
   * would hand the category factory a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck makes these lazy: the AppModule factory method runs on the first get(), and its
    // result is kept for the life of this component.
    this.provideNetworkServiceProvider =
        DoubleCheck.provider(AppModule_ProvideNetworkServiceFactory.create(builder.appModule));
    this.provideAdNetworkServiceProvider =
        DoubleCheck.provider(AppModule_ProvideAdNetworkServiceFactory.create(builder.appModule));
    this.itemsRepositoryProvider = ItemsRepository_Factory.create(provideNetworkServiceProvider);
    this.itemsViewModelProvider = ItemsViewModel_Factory.create(itemsRepositoryProvider);
    this.itemRepositoryProvider = ItemRepository_Factory.create(provideNetworkServiceProvider);
    this.itemViewModelProvider = ItemViewModel_Factory.create(itemRepositoryProvider);
    // AppExecutors_Factory takes no inputs, so this line only has to come before
    // categoryRepositoryProvider, which captures it.
    this.appExecutorsProvider = DoubleCheck.provider(AppExecutors_Factory.create());
    this.categoryRepositoryProvider =
        CategoryRepository_Factory.create(appExecutorsProvider, provideNetworkServiceProvider);
    this.categorysViewModelProvider =
        CategorysViewModel_Factory.create(categoryRepositoryProvider);
    this.smsCodeRepositoryProvider = SmsCodeRepository_Factory.create(provideNetworkServiceProvider);
    this.smsCodeViewModelProvider = SmsCodeViewModel_Factory.create(smsCodeRepositoryProvider);
    this.userInfoRepositoryProvider = UserInfoRepository_Factory.create(provideNetworkServiceProvider);
    this.userInfoViewModelProvider = UserInfoViewModel_Factory.create(userInfoRepositoryProvider);
    this.fansRepositoryProvider = FansRepository_Factory.create(provideNetworkServiceProvider);
    this.fansViewModelProvider = FansViewModel_Factory.create(fansRepositoryProvider);
    this.balanceRepositoryProvider = BalanceRepository_Factory.create(provideNetworkServiceProvider);
    this.balanceViewModelProvider = BalanceViewModel_Factory.create(balanceRepositoryProvider);
    this.ordersRepositoryProvider = OrdersRepository_Factory.create(provideNetworkServiceProvider);
    this.ordersViewModelProvider = OrdersViewModel_Factory.create(ordersRepositoryProvider);
    // The size argument 8 matches the eight put calls. The raw Provider casts let each typed
    // factory stand in as a Provider<ViewModel>, which is why initialize suppresses unchecked
    // warnings.
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(8)
            .put(ItemsViewModel.class, (Provider) itemsViewModelProvider)
            .put(ItemViewModel.class, (Provider) itemViewModelProvider)
            .put(CategorysViewModel.class, (Provider) categorysViewModelProvider)
            .put(SmsCodeViewModel.class, (Provider) smsCodeViewModelProvider)
            .put(UserInfoViewModel.class, (Provider) userInfoViewModelProvider)
            .put(FansViewModel.class, (Provider) fansViewModelProvider)
            .put(BalanceViewModel.class, (Provider) balanceViewModelProvider)
            .put(OrdersViewModel.class, (Provider) ordersViewModelProvider)
            .build();
    // Built last because it wraps the finished map provider.
    this.peaViewModelFactoryProvider =
        DoubleCheck.provider(
            PeaViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
  }

  /**
   * Each inject override forwards to its matching private helper and ignores the instance that the
   * helper returns.
   */
  @Override
  public void inject(PeaApp peaApp) {
    injectPeaApp(peaApp);
  }

  @Override
  public void inject(SearchResultFragment fragment) {}

  @Override
  public void inject(ConfigManager configManager) {
    injectConfigManager(configManager);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  @Override
  public void inject(HomePageFragment homePageFragment) {
    injectHomePageFragment(homePageFragment);
  }

  @Override
  public void inject(MoodsFragment moodsFragment) {
    injectMoodsFragment(moodsFragment);
  }

  @Override
  public void inject(SalesFragment salesFragment) {
    injectSalesFragment(salesFragment);
  }

  @Override
  public void inject(ItemDetailActivity itemDetailActivity) {
    injectItemDetailActivity(itemDetailActivity);
  }

  @Override
  public void inject(PhoneLoginActivity phoneLoginActivity) {
    injectPhoneLoginActivity(phoneLoginActivity);
  }

  @Override
  public void inject(CategoryFragment categoryFragment) {
    injectCategoryFragment(categoryFragment);
  }

  @Override
  public void inject(ThemeFragment themeFragment) {
    injectThemeFragment(themeFragment);
  }

  @Override
  public void inject(ThemeV2Fragment themeV2Fragment) {
    injectThemeV2Fragment(themeV2Fragment);
  }

  @Override
  public void inject(ThemePageFragment themePageFragment) {
    injectThemePageFragment(themePageFragment);
  }

  @Override
  public void inject(MineFragment mineFragment) {
    injectMineFragment(mineFragment);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(FansFragment fansFragment) {
    injectFansFragment(fansFragment);
  }

  @Override
  public void inject(BalanceFragment balanceFragment) {
    injectBalanceFragment(balanceFragment);
  }

  @Override
  public void inject(OrdersPageFragment ordersPageFragment) {
    injectOrdersPageFragment(ordersPageFragment);
  }

  @Override
  public void inject(SearchResultPageFragment searchResultPageFragment) {
    injectSearchResultPageFragment(searchResultPageFragment);
  }

  @Override
  public void inject(ZouleleHomeFragment zouleleHomeFragment) {
    injectZouleleHomeFragment(zouleleHomeFragment);
  }

  /**
   * PeaApp receives a newly built activity injector each time it is injected.
   */
  private PeaApp injectPeaApp(PeaApp instance) {
    PeaApp_MembersInjector.injectDispatchingAndroidInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    return instance;
  }

  /**
   * ConfigManager is the only target given the AdNetworkService. Both services come from cached
   * providers, so repeated injections pass the same two objects.
   */
  private ConfigManager injectConfigManager(ConfigManager instance) {
    ConfigManager_MembersInjector.injectNetworkService(instance, provideNetworkServiceProvider.get());
    ConfigManager_MembersInjector.injectAdNetworkService(
        instance, provideAdNetworkServiceProvider.get());
    return instance;
  }

  /**
   * HomeFragment gets three values: the shared factory, a CategorysViewModel built just for this
   * call, and the shared NetworkService.
   */
  private HomeFragment injectHomeFragment(HomeFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectViewModel(instance, getCategorysViewModel());
    HomeFragment_MembersInjector.injectNetworkService(
        instance, provideNetworkServiceProvider.get());
    return instance;
  }

  /**
   * Most helpers below follow this pattern: the shared PeaViewModelFactory plus a ViewModel built
   * directly. Injecting the same fragment twice passes it a second ViewModel over a second
   * repository.
   */
  private HomePageFragment injectHomePageFragment(HomePageFragment instance) {
    HomePageFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    HomePageFragment_MembersInjector.injectViewModel(instance, getItemsViewModel());
    return instance;
  }

  private MoodsFragment injectMoodsFragment(MoodsFragment instance) {
    MoodsFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    MoodsFragment_MembersInjector.injectViewModel(instance, getItemsViewModel());
    return instance;
  }

  private SalesFragment injectSalesFragment(SalesFragment instance) {
    SalesFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    SalesFragment_MembersInjector.injectViewModel(instance, getItemsViewModel());
    return instance;
  }

  private ItemDetailActivity injectItemDetailActivity(ItemDetailActivity instance) {
    ItemDetailActivity_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    // ItemDetailActivity is the only screen given an ItemViewModel rather than an ItemsViewModel.
    ItemDetailActivity_MembersInjector.injectViewModel(instance, getItemViewModel());
    return instance;
  }

  private PhoneLoginActivity injectPhoneLoginActivity(PhoneLoginActivity instance) {
    PhoneLoginActivity_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    // The login screen's ViewModel sits on SmsCodeRepository.
    PhoneLoginActivity_MembersInjector.injectViewModel(instance, getSmsCodeViewModel());
    return instance;
  }

  private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
    CategoryFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    CategoryFragment_MembersInjector.injectViewModel(instance, getItemsViewModel());
    return instance;
  }

  private ThemeFragment injectThemeFragment(ThemeFragment instance) {
    ThemeFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    ThemeFragment_MembersInjector.injectViewModel(instance, getItemsViewModel());
    return instance;
  }

  private ThemeV2Fragment injectThemeV2Fragment(ThemeV2Fragment instance) {
    ThemeV2Fragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    // Unlike ThemeFragment and ThemePageFragment, this fragment gets a CategorysViewModel rather
    // than an ItemsViewModel.
    ThemeV2Fragment_MembersInjector.injectViewModel(instance, getCategorysViewModel());
    return instance;
  }

  private ThemePageFragment injectThemePageFragment(ThemePageFragment instance) {
    ThemePageFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    ThemePageFragment_MembersInjector.injectViewModel(instance, getItemsViewModel());
    return instance;
  }

  /**
   * MineFragment's ViewModel setter is injectUserInfoViewModel, and it also gets the shared
   * NetworkService.
   */
  private MineFragment injectMineFragment(MineFragment instance) {
    MineFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    MineFragment_MembersInjector.injectUserInfoViewModel(instance, getUserInfoViewModel());
    MineFragment_MembersInjector.injectNetworkService(
        instance, provideNetworkServiceProvider.get());
    return instance;
  }

  /**
   * SettingsActivity gets only the NetworkService, with no ViewModel or factory.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    SettingsActivity_MembersInjector.injectNetworkService(
        instance, provideNetworkServiceProvider.get());
    return instance;
  }

  /**
   * Sets the ViewModel before the factory, as injectBalanceFragment also does.
   */
  private FansFragment injectFansFragment(FansFragment instance) {
    FansFragment_MembersInjector.injectViewModel(instance, getFansViewModel());
    FansFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    return instance;
  }

  /**
   * BalanceFragment gets three values: a new BalanceViewModel, the shared factory and the shared
   * NetworkService.
   */
  private BalanceFragment injectBalanceFragment(BalanceFragment instance) {
    BalanceFragment_MembersInjector.injectViewModel(instance, getBalanceViewModel());
    BalanceFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    BalanceFragment_MembersInjector.injectNetworkService(
        instance, provideNetworkServiceProvider.get());
    return instance;
  }

  /**
   * Pairs the shared factory with a new OrdersViewModel.
   */
  private OrdersPageFragment injectOrdersPageFragment(OrdersPageFragment instance) {
    OrdersPageFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    OrdersPageFragment_MembersInjector.injectViewModel(instance, getOrdersViewModel());
    return instance;
  }

  /**
   * Pairs the shared factory with a new ItemsViewModel.
   */
  private SearchResultPageFragment injectSearchResultPageFragment(
      SearchResultPageFragment instance) {
    SearchResultPageFragment_MembersInjector.injectViewModelFactory(
        instance, peaViewModelFactoryProvider.get());
    SearchResultPageFragment_MembersInjector.injectViewModel(instance, getItemsViewModel());
    return instance;
  }

  /**
   * ZouleleHomeFragment gets only the NetworkService.
   */
  private ZouleleHomeFragment injectZouleleHomeFragment(ZouleleHomeFragment instance) {
    ZouleleHomeFragment_MembersInjector.injectNetworkService(
        instance, provideNetworkServiceProvider.get());
    return instance;
  }

  /**
   * Collects the component's inputs; build() fills in defaults, checks the required input, and
   * then constructs the component.
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * build() puts a new AppModule here when the field is still null.
     */
    private AppModule appModule;

    /**
     * Required: build() throws if this was never set.
     */
    private Application application;

    @Override
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // A missing Application fails at build time with the message "android.app.Application must
      // be set", since getCanonicalName returns the fully qualified name.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(Application application) {
      // A null argument throws NullPointerException here, not later in build(). Returning this
      // lets the caller chain straight into build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
