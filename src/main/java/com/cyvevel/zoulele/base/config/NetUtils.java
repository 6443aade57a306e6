/*
 * Sorts the device's current connection into one of the TYPE_ constants and caches the answer in a
 * static field until a forced refresh. A mobile link is checked first through the preferred APN
 * row's user column, then through the lowercased APN name in NetworkInfo extra info. Anything left
 * unmatched becomes TYPE_OTHER_NET. Two further helpers scan all NetworkInfo entries, one for any
 * connected link and one for a connected WIFI link, and neither uses the cache.
 */
package com.cyvevel.zoulele.base.config;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class NetUtils {
    public static final String TAG = "NetUtils";
    /**
     * preferred APN uri
     */
    public static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    /**
     * CMWAP apn
     */
    public static final String CMWAP = "cmwap";
    /**
     * 3Gwap apn
     */
    public static final String WAP_3G = "3gwap";
    /**
     * UNIWAP apn
     */
    public static final String UNIWAP = "uniwap";
    /**
     * CMNET apn
     */
    public static final String CMNET = "cmnet";
    /**
     * 3Gnet apn
     */
    public static final String NET_3G = "3gnet";
    /**
     * UNINET apn
     */
    public static final String UNINET = "uninet";
    /**
     * CTWAP apn
     */
    public static final String CTWAP = "ctwap";
    /**
     * CTNET apn
     */
    public static final String CTNET = "ctnet";

    /**
     * 当前设备网络不可用
     */
    public static final int TYPE_NET_WORK_DISABLED = 0;
    /**
     * 当前设备使用 wap 上网
     */
    public static final int TYPE_CM_CU_WAP = 3;
    /**
     * 当前设备使用 net 上网
     */
    public static final int TYPE_CM_CU_NET = 4;

    /**
     * 电信的代理模式
     */
    public static final int TYPE_CT_WAP = 5;
    /**
     * 电信的 net 模式
     */
    public static final int TYPE_CT_NET = 6;
    /**
     * wi-fi net 设备以 wi-fi 方式上网
     */
    public static final int TYPE_WIFI = 1;
    //其他网络情况
    public static final int TYPE_OTHER_NET = 7;

    /**
     * Cached result, where -1 means not yet computed. It is static, so one value is shared by
     * every caller and context.
     */
    private static int mNetType = -1;

    public static int checkNetworkType(Context mContext) {
        return checkNetworkType(mContext, false);
    }

    public static int checkNetworkType(Context mContext, boolean forcerefresh) {
        // For example, after a first call returns TYPE_WIFI (1), later calls return 1 without
        // checking again, even if the connection changed, unless forcerefresh is true.
        if (mNetType != -1 && !forcerefresh) {
            return mNetType;
        }
        // Reset to -1 so the later checks can tell whether any branch matched.
        mNetType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one reported unavailable, gives TYPE_NET_WORK_DISABLED (0).
        if (networkInfo == null || !networkInfo.isAvailable()) {
            //无网络
            Log.i("", "=====================>无网络");
            mNetType = TYPE_NET_WORK_DISABLED;
        } else {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                //wifi
                Log.i("", "=====================>wifi网络");
                mNetType = TYPE_WIFI;
            } else if (nType == android.net.ConnectivityManager.TYPE_MOBILE) {
                //先用PREFERRED_APN_URI的方式判断网络类型
                try {
                    // The APN row decides only the CT types. Any exception here, such as a missing
                    // column, is dropped and control falls through to the extra info check.
                    Cursor c = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                    if (c != null) {
                        c.moveToFirst();
                        String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            Log.i("", "=====================>代理：" + c.getString(c.getColumnIndex("proxy")));
                            // Prefix match: a user starting with "ctnet" gives TYPE_CT_NET (6),
                            // and any other non-empty user leaves mNetType at -1.
                            if (user.startsWith(CTWAP)) {
                                //电信的wap网络
                                Log.i("", "=====================>电信wap网络");
                                mNetType = TYPE_CT_WAP;
                            } else if (user.startsWith(CTNET)) {
                                //电信的net网络
                                mNetType = TYPE_CT_NET;
                            }
                        }
                        c.close();
                    }
                } catch (Exception e) {
                }

                try {
                    // Runs only when the APN row did not set a CT type.
                    if (mNetType == -1) {
                        String netMode = networkInfo.getExtraInfo();
                        Log.i("", "netMode ================== " + netMode);
                        if (netMode != null) {
                            // 通过apn名称判断是否是联通和移动wap
                            netMode = netMode.toLowerCase();
                            if (TextUtils.equals(netMode, CMWAP) ||
                                    TextUtils.equals(netMode, WAP_3G) ||
                                    TextUtils.equals(netMode, UNIWAP)) {
                                //移动联通wap网络
                                Log.i("", "=====================>移动联通wap网络");
                                mNetType = TYPE_CM_CU_WAP;
                            } else if (TextUtils.equals(netMode, CMNET) ||
                                    TextUtils.equals(netMode, NET_3G) ||
                                    TextUtils.equals(netMode, UNINET)) {
                                //移动联通net
                                mNetType = TYPE_CM_CU_NET;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Mobile links matched by neither step, and types other than Wi-Fi or mobile, end as
        // TYPE_OTHER_NET (7).
        if (mNetType == -1) {
            mNetType = TYPE_OTHER_NET;
        }

        return mNetType;
    }

    //判断是否是wifi连接
    public static boolean isWifiAvailable(Context ctx) {
        // Scans every network, not just the active one. Returns true if any is CONNECTED and its
        // type name equals WIFI, ignoring case.
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) return false;

        try {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos == null)
                return false;
            for (int i = 0; i < infos.length; i++) {

                if (NetworkInfo.State.CONNECTED == infos[i].getState() && infos[i].getTypeName().equalsIgnoreCase("WIFI"))
                    return true;
            }
        } catch (SecurityException e) {
            // A SecurityException, such as one thrown without network-state permission, reads as
            // no Wi-Fi.
            return false;
        }
        return false;
    }

    //判断是否有网络链接
    public static boolean isNetWorkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) return false;

        try {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos == null)
                return false;
            //循环查找是否有一个连接的，有就返回
            for (int i = 0; i < infos.length; i++) {
                // Any CONNECTED network of any type counts. Unlike the Wi-Fi check, this one
                // catches every exception and returns false.
                if (NetworkInfo.State.CONNECTED == infos[i].getState())
                    return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

}
