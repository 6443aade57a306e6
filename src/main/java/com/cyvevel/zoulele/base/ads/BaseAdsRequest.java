/*
 * Holds the settings for one ad load: an id, an optional sub key, a backup ad string and cache
 * flags. Each setter returns this, so calls chain, and start() passes the finished request to
 * BaseAdsFetcher's shared instance. The boolean flags start false, and the methods here can only
 * turn them on.
 */
package com.cyvevel.zoulele.base.ads;

import android.text.TextUtils;

public class BaseAdsRequest {

    public int mId;
    public String mSubKey;
    public String mBackupAds;
    public boolean skipMemoryCache = false;
    public boolean useValidCacheFirst = false;
    protected boolean needMapAds = false;

    public BaseAdsRequest setId(int id) {
        this.mId = id;
        return this;
    }

    public BaseAdsRequest setSubKey(String subKey) {
        this.mSubKey = subKey;
        return this;
    }

    public BaseAdsRequest setBackupAds(String backup) {
        this.mBackupAds = backup;
        return this;
    }

    //跳过内存缓存
    public BaseAdsRequest skipMemoryCache() {
        this.skipMemoryCache = true;
        return this;
    }
    //优先使用缓存
    public BaseAdsRequest useValidCacheFirst() {
        this.useValidCacheFirst = true;
        return this;
    }

    public BaseAdsRequest needMapAds(){
        this.needMapAds = true;
        return this;
    }

    public boolean isNeedMapAds(){
        return needMapAds;
    }

    /**
     * True when map ads were asked for or a sub key is set. For example, setSubKey("a") alone
     * makes this true while isNeedMapAds() stays false.
     */
    public boolean isHashMap() {
        return needMapAds || !TextUtils.isEmpty(this.mSubKey);
    }

    public void start(){
        BaseAdsFetcher.getInstances().loadAds(this);
    }
}
