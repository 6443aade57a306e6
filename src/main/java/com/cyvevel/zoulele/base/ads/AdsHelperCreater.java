/*
 * Abstract factory for the ad helpers: subclasses must build the check, config and core helpers,
 * while the executor and security helpers are optional and default to null, so callers of those
 * two must handle null. It keeps the Application as its context.
 */
package com.cyvevel.zoulele.base.ads;

import android.app.Application;
import android.content.Context;

import com.cyvevel.zoulele.base.ads.helper.AdsCheckHelper;
import com.cyvevel.zoulele.base.ads.helper.AdsConfigHelper;
import com.cyvevel.zoulele.base.ads.helper.AdsCoreHelper;
import com.cyvevel.zoulele.base.ads.helper.AdsExecutorServiceHelper;
import com.cyvevel.zoulele.base.ads.helper.SecurityHelper;

public abstract class AdsHelperCreater {
    Context mContext;

    public AdsHelperCreater(Application ctx) {
        mContext = ctx;
    }

    public abstract AdsCheckHelper createAdsCheckHelper();

    public abstract AdsConfigHelper createAdsConfigHelper();

    public abstract AdsCoreHelper createAdsCoreHelper();

    public AdsExecutorServiceHelper createAdsExecutorServiceHelper() {
        return null;
    }

    public SecurityHelper createSecurityHelper() {
        return null;
    }
}
