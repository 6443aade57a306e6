/*
 * Runs startup work in stages. executeModule runs a stage's module at once on the calling thread.
 * startOnCreateLazyTasks defers the home-screen module until the decor view has run a posted
 * message, then queues it on the supplied handler. Both paths wrap the module in RecordRunnable,
 * which logs its duration and contains its exceptions.
 */
package com.cyvevel.zoulele.base.launch;

import android.app.Activity;
import android.view.View;

import com.cyvevel.zoulele.base.launch.module.LaunchModule;
import com.cyvevel.zoulele.base.launch.module.LaunchModuleFactory;
import com.cyvevel.zoulele.util.NoLeakHandler;

import java.lang.ref.WeakReference;

public class AppLaunchManager {
    /**
     * Stage codes understood by LaunchModuleFactory; any other value makes the factory throw.
     */
    public static final int APP_ONCREATE_MODULE = 1;  //APP 创建
    public static final int SPLASH_ONCREATE_MODULE = 2;  //启动创建
    public static final int HOME_ONCREATE_LAZY_MODULE = 4;   //Home 懒加载

    private NoLeakHandler mHandler;
    private Activity mActivity;
    private WeakReference<View> mPostView;

    public AppLaunchManager(Activity activity, NoLeakHandler handler) {
        if (activity == null || handler == null) {
            throw new IllegalArgumentException(
                    "The activity and handler must not be null.");
        }
        mHandler = handler;
        mActivity =  activity;
        // Held weakly so a queued task does not keep the window's view tree alive.
        mPostView = new WeakReference<View>(activity.getWindow().getDecorView());
    }

    /**
     * 在 decor view post 之后，将任务添加到 mHandler 中执行
     */
    public void addLazyTask(Runnable lazyTask) {
        // If the decor view has been collected, the task is dropped without running and without
        // any error.
        if (mPostView != null && mPostView.get() != null && mHandler != null) {
            mPostView.get().post(new Runnable() {
                public void run() {
                    mHandler.post(new RecordRunnable(lazyTask));//将任务添加到mHandler中
                }
            });
        }
    }

    /**
     * 执行任务
     */
    public static void executeModule(int type, Activity activity) {
        Runnable module = LaunchModuleFactory.getLaunchModule(type, activity);
        new RecordRunnable(module).run();
    }

    /**
     * HomeActivity onCreate 后闲时加载部分功能
     */
    public void startOnCreateLazyTasks() {
        LaunchModule module = LaunchModuleFactory.getLaunchModule(HOME_ONCREATE_LAZY_MODULE, mActivity);
        addLazyTask(module);
    }
}
