/*
 * Gathers device and app details: version, channel, screen size, model, OS, network type and
 * device identifiers. getClientInfo merges them into one JSON string. The device id comes from
 * OpenUDID, or a hash of the telephony id and ANDROID_ID when OpenUDID stays unavailable. getAbd
 * derives a CRC32 tag from that id and caches it in a static field and a private preferences file,
 * so later calls reuse the stored value.
 */
package com.cyvevel.zoulele.base.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.cyvevel.zoulele.base.config.NetUtils;
import com.cyvevel.zoulele.base.config.SDKConfig;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.JsonUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import org.openudid.OpenUDID_manager;

public class DeviceHelper {
    /**
     * The preferences file name is this plus ABD_VERSION, giving "save_adb01"; the tag is stored
     * there under ABD_KEY.
     */
    public static final String ABD_SHAREDPREFERENCES = "save_adb";
    public static final String ABD_KEY = "adb";

    /**
     * Prefixes every tag and is part of both the CRC input and the file name, so changing it
     * yields new tags in a new file.
     */
    public static final String ABD_VERSION = "01";

    public static final String ABD_SIGN = "YOUR_ABD_SIGN";

    /**
     * In-memory copy of the tag; once non-empty, getAbd returns it without reading preferences.
     */
    public static String sAbd;

    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
        }

        // Returned for any failure, such as the package lookup throwing.
        return "unknown";
    }

    public static int getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
        }

        return 0;
    }


    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            // Reads the CHANNEL meta-data from the manifest; if it is missing it falls
            // back to "android".
            String channel = appInfo.metaData.getString("CHANNEL");
            if (channel != null) return channel;
        } catch (Exception e) {
        }

        // When the manifest has no meta-data at all, metaData is null and the NullPointerException
        // is caught, which also gives "android".
        return "android";
    }

    public static int getWidth(Context context) {
        // A null context yields 0 instead of throwing, so getClientInfo's screen entry becomes
        // "0x0".
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getHeight(Context context) {
        if (context == null) return 0;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOS(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getClientInfo(boolean isValid) {
        // ConcurrentHashMap rejects null values with a NullPointerException, which is why the
        // optional values below are checked for emptiness before being put.
        ConcurrentHashMap<String, String> map = new ConcurrentHashMap<String, String>();
        map.put("os", getOS(GlobalApp.getApp()));
        map.put("model", getModel(GlobalApp.getApp()));
        map.put("screen", String.format("%dx%d", getWidth(GlobalApp.getApp()),
                getHeight(GlobalApp.getApp())));
        // The dn entry repeats the device model, falling back to "Android" when the model string
        // is empty.
        String carrier = DeviceHelper.getModel(GlobalApp.getApp());
        if (!TextUtils.isEmpty(carrier))
            map.put("dn", carrier);
        else
            map.put("dn", "Android");

        map.put("package", SDKConfig.Package);
        map.put("app_name", SDKConfig.APP_Name);

        map.put("version", getVersionName(GlobalApp.getApp()));

        map.put("platform", "Android");

        // getAbd returns null for an empty id, and putting null throws. The exception is
        // swallowed, so udid can be present without abd.
        try {
            String deviceId = getDeviceId(GlobalApp.getApp());
            map.put("udid", deviceId);

            String abd = getAbd(deviceId);
            map.put("abd", abd);
        } catch (Exception e) {

        }

        String imei = getIMEI(GlobalApp.getApp());
        if (!TextUtils.isEmpty(imei)) {
            map.put("imei", imei);
        }

        String oaid = getOAID(GlobalApp.getApp());
        if (!TextUtils.isEmpty(oaid)) {
            map.put("oaid", oaid);
        }

        // 0: 无网络, 1: WiFi, 其他: 移动网络
        int netWork = NetUtils.checkNetworkType(GlobalApp.getApp(), true);
        if (netWork == 0) {
            map.put("network", "No Connection");
        } else if (netWork == 1) {
            map.put("network", "WiFi");
        } else if (isValid) {
            String networkType = getNetworkType();
            map.put("network", networkType);
        } else {
            map.put("network", "Cellular");
        }

        map.put("bd", getMarket());

        return JsonUtil.toJson(map);
    }

    /**
     * Looks up the tag in three steps: static cache, then the preferences file, then derivation
     * from devId. Only the last step uses devId, and an empty devId there returns null without
     * storing anything.
     */
    public static String getAbd(String devId) {
        if (!TextUtils.isEmpty(sAbd)) {
            return sAbd;
        }

        SharedPreferences sharedPreferences = GlobalApp.getApp().getSharedPreferences(ABD_SHAREDPREFERENCES + ABD_VERSION, Context.MODE_PRIVATE);
        sAbd = sharedPreferences.getString(ABD_KEY, "");
        if (!TextUtils.isEmpty(sAbd)) {
            //已经有了,直接返回
            return sAbd;
        }

        if (TextUtils.isEmpty(devId)) {
            return null;
        }
        // CRC32 over ABD_VERSION + devId + ABD_SIGN, encoded in the platform default charset. The
        // value is an unsigned 32-bit number held in a long.
        CRC32 c = new CRC32();
        StringBuilder crcPid = new StringBuilder();
        crcPid.append(ABD_VERSION);
        crcPid.append(devId)
                .append(ABD_SIGN);
        String crcString = crcPid.toString();
        c.update(new String(crcString)
                .getBytes());
        // Long.toHexString drops leading zeros. A CRC of 0x00ab12cd gives "ab12cd", and the
        // assignment below makes "01ab12cd", so stored tags range from 3 to 10 characters.
        String crcCode = Long.toHexString(c.getValue());
        for (int i = 0; i < 8 - crcCode.length(); i++) {
            sAbd = "0" + sAbd;
        }
        sAbd = ABD_VERSION + crcCode;
        // commit writes synchronously, so the tag is on disk before it is returned and later
        // launches read the same value.
        sharedPreferences.edit().putString(ABD_KEY, sAbd).commit();

        return sAbd;
    }

    public static String getMarket() {
        String market = getChannel(GlobalApp.getApp());
        return market;
    }

    public static String getDeviceId(Context context) {
        return getUniqueID(context);
    }

    private static String getUniqueID(Context pContext) {

        // OpenUDID is preferred; one sync is attempted before falling back to the telephony and
        // ANDROID_ID values.
        if (OpenUDID_manager.isInitialized()) {
            return OpenUDID_manager.getOpenUDID();
        } else {
            Log.e("ray", "OpenUDID is not ready, so sync it");
            OpenUDID_manager.sync(pContext);

            if (OpenUDID_manager.isInitialized()) {
                return OpenUDID_manager.getOpenUDID();
            } else {
                Log.e("ray", "OpenUDID is not ready, so return older id");
                String id = null;
                String DevId = null;

                try {
                    TelephonyManager tel = (TelephonyManager) pContext
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    if (ActivityCompat.checkSelfPermission(pContext,
                            Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        DevId = tel.getDeviceId();
                    }
                    // A missing permission, a null id or any exception all become a fixed
                    // placeholder, so the hash input is never null.
                    if (DevId == null)
                        DevId = "NoTelephonyId";
                } catch (Exception e) {
                    DevId = "NoTelephonyId";
                }

                try {
                    id = Settings.Secure.getString(pContext.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    if (id == null)
                        id = "NoAndroidId";
                } catch (Exception e) {
                    id = "NoAndroidId";
                }

                try {
                    // The fallback id is SecurityUtils.md5 of the two values joined. If hashing
                    // throws, the joined string is cut to 32 characters.
                    return SecurityUtils.md5(DevId + id, false);
                } catch (Exception e) {
                    if ((DevId + id).length() > 32) {
                        return (DevId + id).substring(0, 32);
                    } else {
                        return DevId + id;
                    }
                }
            }

        }
    }

    /**
     * 判断当前网络类型
     */
    public static String getNetworkType() {
        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) GlobalApp.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Returns "" when nothing is connected. Connection types other than Wi-Fi and mobile also
        // return "".
        if (info == null || !info.isConnected()) {
            return netType;
        }
        int nType = info.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The subtype name stays the result unless the switch below maps the subtype to a
            // generation.
            netType = info.getSubtypeName();
            Log.i("NetType", "SubtypeName : " + netType);

            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN: {
                    netType = "2G";
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    netType = "3G";
                    break;
                }

                case TelephonyManager.NETWORK_TYPE_LTE: {
                    netType = "4G";
                    break;
                }
                // Unlisted subtypes keep their name, except the three 3G family names, which are
                // matched case-insensitively.
                default: {
                    if (netType.equalsIgnoreCase("TD-SCDMA")
                            || netType.equalsIgnoreCase("WCDMA")
                            || netType.equalsIgnoreCase("CDMA2000")) {
                        netType = "3G";
                    }
                }
            }
            Log.i("NetType", "Type:" + netType);
        }
        return netType;
    }

    /**
     * 获取IMEI
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tel = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // API 26 and up use getImei; older releases use getDeviceId. Without
                // READ_PHONE_STATE, or on any exception, the result is null, which getClientInfo
                // skips.
                if (Build.VERSION.SDK_INT >= 26) {
                    return tel.getImei();
                }else {
                    return tel.getDeviceId();
                }
            }
        }catch (Exception e) {}
        return null;
    }

    public static String getOAID(Context context){
        // Returns the value held on the app instance; getClientInfo leaves it out when empty.
        return GlobalApp.getInstance().oaid;
    }
}
