package com.cyvevel.zoulele;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvevel.zoulele.base.event.SessionInvalidEvent;
import com.cyvevel.zoulele.base.event.UserDidLogoutEvent;
import com.cyvevel.zoulele.base.launch.AppLaunchManager;
import com.cyvevel.zoulele.base.user.zoulele.ZouleleUser;
import com.cyvevel.zoulele.base.util.Consts;
import com.cyvevel.zoulele.di.AppComponent;
import com.cyvevel.zoulele.di.DaggerAppComponent;
import com.cyvevel.zoulele.util.ToastHelper;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The application: builds the Dagger graph, starts ARouter and the WeChat API, keeps track of
 * the activity on top so dialogs and toasts can find a window, and ends a session the server
 * calls invalid.
 */
public class PeaApp extends Application implements HasActivityInjector {

    /**
     * Static so getApp and getCurrentContext work without a context in hand.
     */
    private static PeaApp sApp;

    /**
     * The activity most recently created or resumed; cleared when that activity is destroyed.
     */
    private static WeakReference<Activity> sCurrentActivity;

    @Inject
    DispatchingAndroidInjector<Activity> dispatchingAndroidInjector;

    public IWXAPI wxApi;

    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so code started later in onCreate can reach the application
        // through getApp.
        sApp = this;
        // Registered before any activity can be created, so the first activity is tracked.
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());

        // The graph is built and this object injected here, so activityInjector has its injector
        // before any activity asks for it.
        mAppComponent = DaggerAppComponent.builder().application(this).build();
        mAppComponent.inject(this);

        ARouter.init(this);

        wxApi = WXAPIFactory.createWXAPI(this, Consts.getWXAppId(), false);
        // Registered with the same app id the API was created with.
        wxApi.registerApp(Consts.getWXAppId());

        AppLaunchManager.executeModule(AppLaunchManager.APP_ONCREATE_MODULE, null);

        // The subscription stays for the life of the process.
        EventBus.getDefault().register(this);
    }

    /**
     * Status 10010 (StatusCodeInterceptor): the server's message is shown and the session is
     * cleared, as a logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SessionInvalidEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, so the toast and logout happen
        // there.
        ToastHelper.showToast(event.msg);
        ZouleleUser.logout();
        EventBus.getDefault().post(new UserDidLogoutEvent());
    }

    public static Application getApp() {
        return sApp;
    }

    public static Activity getCurrentActivity() {
        // Null before the first activity is created, after the tracked one is destroyed, or once
        // the weak reference is cleared.
        return sCurrentActivity == null ? null : sCurrentActivity.get();
    }

    /**
     * The top activity when there is one, so a dialog gets a window; otherwise the application.
     */
    public static Context getCurrentContext() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            return activity;
        }
        return sApp;
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return dispatchingAndroidInjector;
    }

    private static class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Also set on resume, so returning to an older activity makes it current again.
            sCurrentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sCurrentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only clears the reference when the destroyed activity is the tracked one; destroying
            // a lower activity leaves the top one in place.
            if (getCurrentActivity() == activity) {
                sCurrentActivity = null;
            }
        }
    }
}
