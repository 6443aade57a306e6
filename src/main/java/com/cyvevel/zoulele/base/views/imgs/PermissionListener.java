/*
 * Callbacks a permission check ends in: execute, showDenied or showNeverAsk.
 */
package com.cyvevel.zoulele.base.views.imgs;

public interface PermissionListener {
    void execute();

    void showDenied();

    void showNeverAsk();
}
