/*
 * Asks the backend whether a newer app build exists and reports the answer to a single registered
 * listener. update() shows a loading indicator, sends device and app details as URL-encoded JSON
 * through the network service, and hides the indicator in both the success and failure callbacks.
 * The response's update flag is mapped to an UpdateStatus, and a missing body or a network failure
 * becomes ERROR. One shared instance holds the listener, so setUpdateListener should run before
 * update().
 */
package com.cyvevel.zoulele.base.update;

import com.cyvevel.zoulele.base.config.NetUtils;
import com.cyvevel.zoulele.base.config.SDKConfig;
import com.cyvevel.zoulele.base.util.DeviceHelper;
import com.cyvevel.zoulele.util.GlobalApp;
import com.cyvevel.zoulele.util.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateAgent {
    /**
     * Being volatile, together with the double check in getInstance, lets threads see a fully
     * built instance without locking on every call.
     */
    private static volatile UpdateAgent instance;
    /**
     * Only one listener is kept: a later setUpdateListener replaces the earlier one, and with none
     * set, results are dropped.
     */
    private UpdateListener updateListener;

    protected UpdateAgent() {
    }

    public static UpdateAgent getInstance() {
        if (instance == null) {
            synchronized (UpdateAgent.class) {
                if (instance == null) {
                    instance = new UpdateAgent();
                }
            }
        }
        return instance;
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void update() {
        GlobalApp.getInstance().showLoading();
        String reqAPPInfo = getReqAPPInfo(true);

        try {
            // If UTF-8 encoding fails, the raw JSON is sent unencoded.
            reqAPPInfo = URLEncoder.encode(reqAPPInfo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        GlobalApp.getInstance().getNetworkService().checkAppUpdate(reqAPPInfo).enqueue(new Callback<UpdateResponse>() {
            @Override
            public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response) {
                GlobalApp.getInstance().dissLoading();
                // A response without a parsed body, such as an HTTP error, reports ERROR with no
                // response object.
                if (response.body() == null) {
                    if (updateListener != null) {
                        updateListener.onUpdateReturned(UpdateStatus.ERROR, null);
                    }
                    return;
                }
                // A value of 0 maps to NO and 1 to YES, while any other value, say 2, maps to
                // ERROR with the body still passed along.
                int update = response.body().update;
                if (updateListener != null) {
                    if (update == 0) {
                        updateListener.onUpdateReturned(UpdateStatus.NO, response.body());
                    } else if (update == 1) {
                        updateListener.onUpdateReturned(UpdateStatus.YES, response.body());
                    } else {
                        updateListener.onUpdateReturned(UpdateStatus.ERROR, response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                GlobalApp.getInstance().dissLoading();
                if (updateListener != null) {
                    updateListener.onUpdateReturned(UpdateStatus.ERROR, null);
                }
            }
        });
    }

    public String getReqAPPInfo(boolean detailedNetwork) {
        ConcurrentHashMap<String, Object> requestMap = new ConcurrentHashMap<String, Object>();
        requestMap.put("channel", DeviceHelper.getChannel(GlobalApp.getApp()));
        requestMap.put("model", DeviceHelper.getModel(GlobalApp.getApp()));
        requestMap.put("model_version", DeviceHelper.getOS(GlobalApp.getApp()));
        // A netType of 0 means no connection and 1 means Wi-Fi, and every other value is treated
        // as cellular.
        int netType = NetUtils.checkNetworkType(GlobalApp.getApp(), true);
        if (netType == 0) {
            requestMap.put("network", "No Connection");
        } else if (netType == 1) {
            requestMap.put("network", "WiFi");
        } else {
            // With detailedNetwork true, as update() passes it, the network label comes from
            // DeviceHelper instead of the generic "Cellular".
            if (detailedNetwork) {
                requestMap.put("network", DeviceHelper.getNetworkType());
            } else {
                requestMap.put("network", "Cellular");
            }
        }
        requestMap.put("package_name", SDKConfig.Package_Name);
        requestMap.put("platform", "Android");
        requestMap.put("sdk_version", "1.0.0");
        requestMap.put("udid", DeviceHelper.getDeviceId(GlobalApp.getApp()));
        requestMap.put("version_code", DeviceHelper.getVersionCode(GlobalApp.getApp()));

        return JsonUtil.toJson(requestMap);
    }
}
