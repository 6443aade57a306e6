/*
 * Runs the fragment's image-save actions only once write-storage permission is held, and asks the
 * system for it otherwise. Each entry point either calls the save method at once or stores a
 * pending request in a static field. It then asks the fragment to request permission with its own
 * code: 0 for one image, 1 for a list. The fragment must pass its permission result to
 * onRequestPermissionsResult. That method picks the pending request by code, runs it on success or
 * shows the denied message on failure, and clears it either way.
 */
package com.cyvevel.zoulele.base.webview;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewFragmentPermissionsDispatcher {
    private static final int REQUEST_SAVEIMG = 0;
    private static final int REQUEST_SAVEIMGS = 1;
    private static final String[] PERMISSION_SAVEIMG = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_SAVEIMGS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Only the latest pending request per action is held. A second call before the result arrives
     * replaces the first, and the first call's url and msg are dropped.
     */
    private static GrantableRequest PENDING_SAVEIMG;
    private static GrantableRequest PENDING_SAVEIMGS;

    private WebViewFragmentPermissionsDispatcher() {
    }

    static void saveImgWithPermissionCheck(WebViewFragment target, String url, String msg) {
        // The check runs against the fragment's host activity. When permission is already granted,
        // the save runs at once and nothing is stored.
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVEIMG)) {
            target.saveImg(url, msg);
        } else {
            PENDING_SAVEIMG = new WebViewFragmentSaveImgPermissionRequest(target, url, msg);
            // The code 0 here must match the case in onRequestPermissionsResult that grants
            // PENDING_SAVEIMG.
            target.requestPermissions(PERMISSION_SAVEIMG, 0);
        }

    }

    static void saveImgsWithPermissionCheck(WebViewFragment target, JSONArray urls, String msg) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVEIMGS)) {
            target.saveImgs(urls, msg);
        } else {
            PENDING_SAVEIMGS = new WebViewFragmentSaveImgsPermissionRequest(target, urls, msg);
            target.requestPermissions(PERMISSION_SAVEIMGS, 1);
        }

    }

    /**
     * Codes other than 0 and 1 match no case, so results for other requests leave both pending
     * fields as they are.
     */
    static void onRequestPermissionsResult(WebViewFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 0:
                // verifyPermissions accepts only when every entry in grantResults is granted.
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_SAVEIMG != null) {
                        PENDING_SAVEIMG.grant();
                    }
                } else {
                    target.showDeniedForWriteStorage();
                }

                // Cleared after success or denial, so a later result with the same code cannot
                // replay this save.
                PENDING_SAVEIMG = null;
                break;
            case 1:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_SAVEIMGS != null) {
                        PENDING_SAVEIMGS.grant();
                    }
                } else {
                    target.showDeniedForWriteStorage();
                }

                PENDING_SAVEIMGS = null;
        }

    }

    /**
     * Holds the urls and msg of a deferred multi-image save. The fragment is held weakly, so a
     * waiting request does not keep it in memory, and each method does nothing once it has been
     * collected.
     */
    private static final class WebViewFragmentSaveImgsPermissionRequest implements GrantableRequest {
        private final WeakReference<WebViewFragment> weakTarget;
        private final JSONArray urls;
        private final String msg;

        private WebViewFragmentSaveImgsPermissionRequest(WebViewFragment target, JSONArray urls, String msg) {
            this.weakTarget = new WeakReference<>(target);
            this.urls = urls;
            this.msg = msg;
        }

        public void proceed() {
            WebViewFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            // Asks again with the same code 1, so its result lands in the same case of
            // onRequestPermissionsResult.
            target.requestPermissions(WebViewFragmentPermissionsDispatcher.PERMISSION_SAVEIMGS, 1);
        }

        public void cancel() {
            WebViewFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedForWriteStorage();
        }

        public void grant() {
            WebViewFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            // Performs the save with the arguments captured when permission was first missing.
            target.saveImgs(this.urls, this.msg);
        }
    }

    private static final class WebViewFragmentSaveImgPermissionRequest implements GrantableRequest {
        private final WeakReference<WebViewFragment> weakTarget;
        private final String url;
        private final String msg;

        private WebViewFragmentSaveImgPermissionRequest(WebViewFragment target, String url, String msg) {
            this.weakTarget = new WeakReference<>(target);
            this.url = url;
            this.msg = msg;
        }

        public void proceed() {
            WebViewFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            // Code 0 ties a repeated request back to PENDING_SAVEIMG.
            target.requestPermissions(WebViewFragmentPermissionsDispatcher.PERMISSION_SAVEIMG, 0);
        }

        public void cancel() {
            WebViewFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedForWriteStorage();
        }

        public void grant() {
            WebViewFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.saveImg(this.url, this.msg);
        }
    }
}
