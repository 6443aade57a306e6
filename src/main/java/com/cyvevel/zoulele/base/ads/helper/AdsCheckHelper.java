/*
 * Contract for checking for config updates, given the app start time.
 */
package com.cyvevel.zoulele.base.ads.helper;

public interface AdsCheckHelper {

    void checkConfigUpdate(long mAppStartTime);

}
