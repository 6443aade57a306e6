// Stands in for China Mobile's one-click login AuthRegisterViewConfig (com.cmic.sso.sdk, vendor-hosted): a
// custom view for the auth screen, its root view id and its tap callback.
package com.cmic.sso.sdk;

import android.view.View;

import com.cmic.sso.sdk.utils.rglistener.CustomInterface;

public class AuthRegisterViewConfig {

    private View mView;
    private int mRootViewId;
    private CustomInterface mCustomInterface;

    public static class Builder {

        private final AuthRegisterViewConfig mConfig = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            mConfig.mView = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            mConfig.mRootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            mConfig.mCustomInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return mConfig;
        }
    }
}
