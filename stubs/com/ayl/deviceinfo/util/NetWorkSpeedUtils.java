// Stands in for the ayl device-info collector (com.ayl.deviceinfo, no public artifact): the highest
// download rate (bytes per second) seen between calls, from TrafficStats.
package com.ayl.deviceinfo.util;

import android.net.TrafficStats;
import android.os.SystemClock;

public class NetWorkSpeedUtils {

    private static long sLastBytes = -1;
    private static long sLastTime;
    private static long sMaxSpeed;

    public static synchronized long getMaxSpeed() {
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        if (bytes != TrafficStats.UNSUPPORTED && sLastBytes >= 0 && now > sLastTime) {
            sMaxSpeed = Math.max(sMaxSpeed, (bytes - sLastBytes) * 1000 / (now - sLastTime));
        }
        sLastBytes = bytes;
        sLastTime = now;
        return sMaxSpeed;
    }
}
