/*
 * Module for stage SPLASH_ONCREATE_MODULE. Its launch body is empty, so running it only yields
 * RecordRunnable's timing logs.
 */
package com.cyvevel.zoulele.base.launch.module;

import android.app.Activity;

/**
 * splash create 部分任务
 */
public class SplashCreateModule extends LaunchModule{
    private static final String TAG = SplashCreateModule.class.getSimpleName();

    public SplashCreateModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
    }
}
