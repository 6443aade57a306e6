/*
 * Maps numeric ad slot ids to the response keys that hold each slot's ad list. AdsUtil turns
 * comma-separated ids into these keys and skips any id without a mapping.
 */
package com.cyvevel.zoulele.ad;

import android.support.v4.util.SparseArrayCompat;

/**
 * 广告位编号及其在接口返回数据中对应的字段名
 */
public class AdsConst {
    public static final int AD_HOME_CAROUSEL_MODULES = 16;//首页轮播图下方的导航栏
    public static final int AD_HOME_FLOAT = 10;
    public static final int AD_HOME_POPUP = 11;
    public static final int AD_MINE_MODULES = 12;
    public static final SparseArrayCompat<String> ADS_MAPPING = new SparseArrayCompat<>();

    static {
        ADS_MAPPING.put(AD_HOME_FLOAT, "shengdou_10s");
        ADS_MAPPING.put(AD_HOME_POPUP, "shengdou_11s");
        ADS_MAPPING.put(AD_MINE_MODULES, "shengdou_12s");
        ADS_MAPPING.put(AD_HOME_CAROUSEL_MODULES, "shengdou_16s");
    }
}
