/*
 * Module for the home-screen lazy stage. launch hands a runnable to the shared ThreadPool executor
 * and returns at once, so the time RecordRunnable logs covers only the submission.
 */
package com.cyvevel.zoulele.base.launch.module;

import android.app.Activity;

import com.cyvevel.zoulele.base.core.ThreadPool;

/**
 * 首页 create 后期执行部分任务，不需放在主线程
 */
public class HomeCreateLazyLaunchModule extends LaunchModule {
    private static final String TAG = HomeCreateLazyLaunchModule.class.getSimpleName();

    public HomeCreateLazyLaunchModule(Activity forActivity) {
        super(forActivity);
    }

    @Override
    public void launch(Activity activity) {
        ThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
