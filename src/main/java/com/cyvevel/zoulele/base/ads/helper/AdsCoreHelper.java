/*
 * Contract to fetch ads for an id array, turn the ad string into an object, and post callback
 * events.
 */
package com.cyvevel.zoulele.base.ads.helper;

import com.cyvevel.zoulele.base.ads.BaseAdsCallBackEvent;

public interface AdsCoreHelper {

    void postAds(BaseAdsCallBackEvent baseAdsCallBackEvent);

    String fetchAds(int[] ids);

    Object processAdsString(String adsString);
}
