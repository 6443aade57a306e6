// Stands in for the ayl device-info collector (com.ayl.deviceinfo, no public artifact): the active
// network's type, read from ConnectivityManager.
package com.ayl.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetInfo extends BaseInfo {

    public NetInfo(Context context) {
        sContext = context.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            getMap().put("networkType", info.getTypeName());
            getMap().put("networkSubType", info.getSubtypeName());
        } else {
            getMap().put("networkType", "NONE");
        }
    }
}
