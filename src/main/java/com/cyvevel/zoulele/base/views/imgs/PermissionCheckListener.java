/*
 * Contract for starting a check of the given permissions, reporting back through a
 * PermissionListener.
 */
package com.cyvevel.zoulele.base.views.imgs;

public interface PermissionCheckListener {
    void startPermissionCheck(PermissionListener listener, String... permissions);
}
