// Stands in for the Getui GTC SDK's DeviceUtil (com.getui.gtc, vendor-hosted): device values and the copy
// of the gtcid kept on external storage.
package com.getui.gtc.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class DeviceUtil {

    private static final String SDK_VERSION = "3.1.12.0";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    /** 14 or 15 digits, not all the same digit. */
    public static boolean isValidImei(String imei) {
        return imei.matches("\\d{14,15}") && !imei.matches("(\\d)\\1*");
    }

    public static String readGtcid() {
        File file = gtcidFile();
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = in.read(buffer);
            return read <= 0 ? null : new String(buffer, 0, read, StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeGtcid(String gtcid) {
        File file = gtcidFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(gtcid.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // external storage not writable: the database copy is kept
        }
    }

    private static File gtcidFile() {
        return new File(Environment.getExternalStorageDirectory(), ".gtc/gtcid");
    }
}
