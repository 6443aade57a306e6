/*
 * Maps AppLaunchManager stage codes to launch modules, creating a new module bound to the given
 * activity on every call.
 */
package com.cyvevel.zoulele.base.launch.module;

import android.app.Activity;

import com.cyvevel.zoulele.base.launch.AppLaunchManager;

public class LaunchModuleFactory {

    //根据不同的场景来给模块分类
    public static LaunchModule getLaunchModule(int stage, Activity activity) {
        // Codes are matched exactly, not as bit flags: stage 3 (1|2) falls to default and throws
        // IllegalArgumentException.
        switch (stage) {
            case AppLaunchManager.APP_ONCREATE_MODULE:
                return new AppCreateLaunchModule(activity);

            case AppLaunchManager.SPLASH_ONCREATE_MODULE:
                return new SplashCreateModule(activity);

            case AppLaunchManager.HOME_ONCREATE_LAZY_MODULE:
                return new HomeCreateLazyLaunchModule(activity);

            default:
                throw new IllegalArgumentException("not module of value: " + stage);
        }
    }
}
