// Stands in for the ayl device-info collector (com.ayl.deviceinfo, no public artifact): builds the device
// and network info groups for a client id.
package com.ayl.deviceinfo.util;

import android.content.Context;
import android.os.Build;

import com.ayl.deviceinfo.BaseInfo;
import com.ayl.deviceinfo.NetInfo;

import java.util.ArrayList;
import java.util.List;

public class AllInfo {

    public static class InfoBuilder {

        private final Context mContext;
        private final List<BaseInfo> mInfos = new ArrayList<>();
        private String mClientId;

        public InfoBuilder(Context context) {
            mContext = context;
        }

        public InfoBuilder addClientId(String clientId) {
            mClientId = clientId;
            return this;
        }

        public InfoBuilder addInfo(BaseInfo info) {
            mInfos.add(info);
            return this;
        }

        /** A new list each call: device info, network info, then every added info. */
        public List<BaseInfo> getAllInfo() {
            BaseInfo device = new BaseInfo();
            device.getMap().put("clientId", mClientId);
            device.getMap().put("brand", Build.BRAND);
            device.getMap().put("model", Build.MODEL);
            device.getMap().put("osVersion", Build.VERSION.RELEASE);
            device.getMap().put("packageName", mContext.getPackageName());

            List<BaseInfo> all = new ArrayList<>();
            all.add(device);
            all.add(new NetInfo(mContext));
            all.addAll(mInfos);
            return all;
        }
    }
}
