// Stands in for the ayl device-info collector (com.ayl.deviceinfo, no public artifact): one group of
// device values as a mutable map.
package com.ayl.deviceinfo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BaseInfo {

    /** Application context of the last NetInfo made; BatteryInfo, made without a context, reads it. */
    static Context sContext;

    private final Map<String, Object> mMap = new HashMap<>();

    public Map<String, Object> getMap() {
        return mMap;
    }
}
