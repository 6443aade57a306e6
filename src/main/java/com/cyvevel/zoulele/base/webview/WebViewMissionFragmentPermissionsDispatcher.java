/*
 * Gates the mission fragment's single-image and multi-image saves behind write-storage permission.
 * It follows the same flow as the dispatcher for the other web view fragment but uses request
 * codes 2 and 3, so the two fragments' results never match each other's cases. When permission is
 * already held, a call saves immediately. Otherwise a request object carrying url or urls plus msg
 * is parked in a static field, and the fragment asks the system. The fragment's permission
 * callback must pass the code and results to onRequestPermissionsResult, which grants or reports
 * denial and then drops the parked request.
 */
package com.cyvevel.zoulele.base.webview;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class WebViewMissionFragmentPermissionsDispatcher {
    private static final int REQUEST_SAVEIMG = 2;
    private static final int REQUEST_SAVEIMGS = 3;
    private static final String[] PERMISSION_SAVEIMG = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_SAVEIMGS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * These static slots outlive any one fragment instance. The weak reference inside each request
     * is what lets the fragment be freed while a request is waiting.
     */
    private static GrantableRequest PENDING_SAVEIMG;
    private static GrantableRequest PENDING_SAVEIMGS;

    private WebViewMissionFragmentPermissionsDispatcher() {
    }

    static void saveImgWithPermissionCheck(WebViewMissionFragment target, String url, String msg) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVEIMG)) {
            target.saveImg(url, msg);
        } else {
            PENDING_SAVEIMG = new WebViewMissionFragmentSaveImgPermissionRequest(target, url, msg);
            // The literal 2 equals REQUEST_SAVEIMG and the first case in
            // onRequestPermissionsResult; all three must change together.
            target.requestPermissions(PERMISSION_SAVEIMG, 2);
        }

    }

    static void saveImgsWithPermissionCheck(WebViewMissionFragment target, JSONArray urls, String msg) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVEIMGS)) {
            target.saveImgs(urls, msg);
        } else {
            PENDING_SAVEIMGS = new WebViewMissionFragmentSaveImgsPermissionRequest(target, urls, msg);
            // Example: with permission missing, saveImgsWithPermissionCheck(f, urls, "m") stores
            // the request and asks with code 3. A later granted result for code 3 then calls
            // f.saveImgs(urls, "m").
            target.requestPermissions(PERMISSION_SAVEIMGS, 3);
        }

    }

    static void onRequestPermissionsResult(WebViewMissionFragment target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 2:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    if(PENDING_SAVEIMG != null) {
                        PENDING_SAVEIMG.grant();
                    }
                } else {
                    // A denial shows the fragment's message without running the parked request,
                    // which is then cleared below.
                    target.showDeniedForWriteStorage();
                }

                PENDING_SAVEIMG = null;
                break;
            // This is the last case, so control simply leaves the switch after the field is
            // cleared.
            case 3:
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
     * Parked form of a multi-image save: proceed asks again, cancel shows the denial message, and
     * grant runs the save. Each does nothing if the fragment has been garbage-collected.
     */
    private static final class WebViewMissionFragmentSaveImgsPermissionRequest implements GrantableRequest {
        private final WeakReference<WebViewMissionFragment> weakTarget;
        private final JSONArray urls;
        private final String msg;

        private WebViewMissionFragmentSaveImgsPermissionRequest(WebViewMissionFragment target, JSONArray urls, String msg) {
            this.weakTarget = new WeakReference<>(target);
            this.urls = urls;
            this.msg = msg;
        }

        public void proceed() {
            // get() returns null once the fragment has been collected, and the request then ends
            // silently.
            WebViewMissionFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.requestPermissions(WebViewMissionFragmentPermissionsDispatcher.PERMISSION_SAVEIMGS, 3);
        }

        public void cancel() {
            WebViewMissionFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedForWriteStorage();
        }

        public void grant() {
            WebViewMissionFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.saveImgs(this.urls, this.msg);
        }
    }

    private static final class WebViewMissionFragmentSaveImgPermissionRequest implements GrantableRequest {
        private final WeakReference<WebViewMissionFragment> weakTarget;
        private final String url;
        private final String msg;

        private WebViewMissionFragmentSaveImgPermissionRequest(WebViewMissionFragment target, String url, String msg) {
            this.weakTarget = new WeakReference<>(target);
            this.url = url;
            this.msg = msg;
        }

        public void proceed() {
            WebViewMissionFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.requestPermissions(WebViewMissionFragmentPermissionsDispatcher.PERMISSION_SAVEIMG, 2);
        }

        public void cancel() {
            WebViewMissionFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.showDeniedForWriteStorage();
        }

        public void grant() {
            WebViewMissionFragment target = this.weakTarget.get();
            if(target == null) {
                return;
            }

            target.saveImg(this.url, this.msg);
        }
    }
}
