/*
 * Shows a dialog titled with the given string resource. Its single confirm button only dismisses
 * it, so any follow-up is up to the caller.
 */
package com.cyvevel.zoulele.base.util;

import android.content.Context;

import com.cyvevel.zoulele.base.dialog.HBBaseDialog;

public class PermissionsHelper {

    public static void showSettingPermissionsDialog(Context context, int stringRes) {
        new HBBaseDialog.Builder(context)
                .setTitle(context.getResources().getString(stringRes))
                .setPositiveButton("确定", (dialog, which) -> {
                    dialog.dismiss();
                })
                .create().show();
    }
}
