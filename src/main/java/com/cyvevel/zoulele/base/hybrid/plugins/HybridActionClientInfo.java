/*
 * Returns device information to a hybrid page: DeviceHelper's client-info JSON is parsed into a
 * string map, the network carrier name is added, and the map is re-serialized and sent as a
 * JSONObject.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.reflect.TypeToken;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.HybridActionError;
import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HB接口，读取用户设备信息
 */
public class HybridActionClientInfo implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        String clientInfoJsonData = DeviceHelper.getClientInfo(true);

        try {
            Type t = new TypeToken<HashMap<String, String>>() {
            }.getType();

            HashMap<String, String> clientInfoMap = (HashMap<String, String>) JsonUtil.fromJson(clientInfoJsonData, t);

            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String operatorName = tm.getNetworkOperatorName();

            // A null or empty operator name is stored as "", so the carrier key is present
            // whenever this block succeeds.
            clientInfoMap.put("carrier", TextUtils.isEmpty(operatorName) ? "" : operatorName);

            clientInfoJsonData = JsonUtil.toJson(clientInfoMap);
        } catch (Exception e) {
            // If parsing, the telephony lookup or re-serializing fails, the original JSON without
            // carrier is sent instead.
            e.printStackTrace();
        }

        try {
            callback.actionDidFinish(null, new JSONObject(clientInfoJsonData));
        } catch (JSONException e) {
            // Only when the string is not a valid JSON object does the page get the failure error.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
