/*
 * Runs the splash routing only once per fragment instance, when its activity is created. It marks
 * first install against the version code stored in preferences, asks SplashActivity to start the
 * app, then stores the current version. For example, stored 0 and current 12 set first_install
 * true and show_splash_ads false, start the app, then save version_code 12. startAppActivity runs
 * before the stored version is updated.
 */
package com.cyvevel.zoulele.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.activity.SplashActivity;
import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.PreferenceUtils;

public class SplashFragment extends BaseFragment {
    private boolean mHasFinish;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mHasFinish) {
            return;
        }
        mHasFinish = true;

        gotoNext();
    }

    private void gotoNext() {
        if (getActivity() == null) {
            return;
        }
        int preVersion = PreferenceUtils.getInt(getActivity(), "version_code", 0);
        int nowVersion = DeviceHelper.getVersionCode(PeaApp.getApp());

        if (preVersion > 0) {
            //已安装
            PreferenceUtils.setBoolean(getActivity(), "first_install", false);
        } else {
            //新安装
            PreferenceUtils.setBoolean(getActivity(), "show_splash_ads", false);
            PreferenceUtils.setBoolean(getActivity(), "first_install", true);
        }

        ((SplashActivity) getActivity()).startAppActivity();

        if (preVersion != nowVersion) {
            PreferenceUtils.setInt(PeaApp.getApp(), "version_code", nowVersion);
            PreferenceUtils.setString(PeaApp.getApp(), "version_name", DeviceHelper.getVersionName(PeaApp.getApp()));
        }
    }
}
