/*
 * Shows a non-cancelable, untitled dialog displaying the given text. The sure button passes that
 * same text to SearchUtils.jumpToSearchResult and closes the dialog; cancel only closes it.
 */
package com.cyvevel.zoulele.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;

import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.util.search.SearchUtils;

/**
 * 剪贴板弹窗
 */
public class PasteBoardDialog {

    public void showDialog(Activity activity, String text) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back press cannot close it; only the two buttons can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_modal_paste_board);
        ((TextView) dialog.findViewById(R.id.text_dialog)).setText(text);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            SearchUtils.jumpToSearchResult(text,false);
            dialog.dismiss();
        });
        dialog.show();
    }

}
