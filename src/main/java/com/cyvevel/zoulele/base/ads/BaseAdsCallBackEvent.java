/*
 * Event holding a batch of ads with an id and a sub-key, plus an optional map of ad lists by
 * string key; the three-argument constructor leaves that map null.
 */
package com.cyvevel.zoulele.base.ads;

import java.util.List;
import java.util.Map;

public class BaseAdsCallBackEvent<T> {

    public int mId;
    public List<T> mAds;
    public String mSubKey;
    public Map<String, List<T>> mMapAds;

    public BaseAdsCallBackEvent(int id, List<T> ads, String subKey) {
        this(id, ads, subKey, null);
    }

    public BaseAdsCallBackEvent(int id, List<T> ads, String subKey, Map<String, List<T>> mapAds) {
        mId = id;
        mAds = ads;
        mSubKey = subKey;
        mMapAds = mapAds;
    }

}
