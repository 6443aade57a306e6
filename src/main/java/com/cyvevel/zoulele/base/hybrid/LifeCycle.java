/*
 * Marker type for page lifecycle callbacks. Each nested listener extends it, so a single
 * addListener(LifeCycle) can take any of them, and the caller checks which subtype it has.
 */
package com.cyvevel.zoulele.base.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public interface LifeCycle {
    interface OnPauseListener extends LifeCycle {
        void onPause(Activity activity);
    }

    interface OnResumeListener extends LifeCycle {
        void onResume(Activity activity);
    }

    interface OnCloseListener extends LifeCycle {
        /**
         * 执行退出操作
         *
         * @param activity
         * @return true 表示接管了退出操作
         */
        boolean onClose(Activity activity);
    }

    interface OnActivityResultListener extends LifeCycle {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface OnShareListener extends LifeCycle {
        void shareSuccess(boolean suc);
    }

    /**
     * Same contract as the framework callback: grantResults[i] is the result for permissions[i].
     */
    interface OnRequestPermissionsResultListener extends LifeCycle {
        void onRequestPermissionsResult(int requestCode,
                                        @NonNull String[] permissions,
                                        @NonNull int[] grantResults);

    }
}
