/*
 * Startup module base: run forwards the activity captured at construction to launch, so modules
 * can be queued as plain Runnables.
 */
package com.cyvevel.zoulele.base.launch.module;

import android.app.Activity;

public abstract class LaunchModule implements Runnable{

    private Activity mActivity;

    public LaunchModule(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        launch(mActivity);
    }
    public abstract void launch(Activity activity);
}
