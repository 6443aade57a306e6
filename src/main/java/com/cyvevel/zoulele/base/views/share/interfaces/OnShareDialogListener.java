/*
 * Callbacks from ShareDialog; the click carries the tapped tile's ShareConsts id.
 */
package com.cyvevel.zoulele.base.views.share.interfaces;

public interface OnShareDialogListener {
    void onShareDialogDismiss();

    void onShareDialogClick(int id);
}
