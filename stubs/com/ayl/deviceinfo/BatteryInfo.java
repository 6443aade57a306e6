// Stands in for the ayl device-info collector (com.ayl.deviceinfo, no public artifact): battery level and
// charging state from the sticky ACTION_BATTERY_CHANGED broadcast.
package com.ayl.deviceinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryInfo extends BaseInfo {

    public void buildParams() {
        Intent battery = sContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        if (level >= 0 && scale > 0) {
            getMap().put("batteryLevel", level * 100 / scale);
        }
        getMap().put("isCharging", status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);
    }
}
