/*
 * Ad callback result for a request id and a width string, with the ad list typed to Ads.
 */
package com.cyvevel.zoulele.base.event;

import com.cyvevel.zoulele.base.ads.BaseAdsCallBackEvent;
import com.cyvevel.zoulele.base.loopview.Ads;

import java.util.List;

public class AdsCallBackEvent extends BaseAdsCallBackEvent<Ads> {
    public AdsCallBackEvent(int id, List<Ads> ads, String width) {
        super(id, ads, width);
    }
}
