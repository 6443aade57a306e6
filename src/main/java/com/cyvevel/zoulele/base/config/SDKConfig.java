/*
 * Static app and package names. Package_Name joins its prefix with Package when the class loads.
 */
package com.cyvevel.zoulele.base.config;

public class SDKConfig {
    public static String Package ="zoulele";
    public static String APP_Name ="zoulele";

    public static String Package_Name= "com.cyvevel." + Package;
}
