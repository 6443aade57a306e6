/*
 * Module for stage APP_ONCREATE_MODULE. Its launch body is empty, so running it through
 * RecordRunnable only produces the timing log lines.
 */
package com.cyvevel.zoulele.base.launch.module;

import android.app.Activity;

/**
 * app create 部分任务
 */
public class AppCreateLaunchModule extends LaunchModule {
    private static final String TAG = AppCreateLaunchModule.class.getSimpleName();

    public AppCreateLaunchModule(Activity activity) {
        super(activity);
    }

    @Override
    public void launch(Activity activity) {
    }
}
