/*
 * A centred dialog prompting the user to authorize, sized to 80% of the screen width on a
 * transparent window background. Any click on the close or auth view dismisses it first. Only the
 * auth view then calls the optional TaobaoAuthModalCallback.
 */
package com.cyvevel.zoulele.base.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyvevel.zoulele.R;

/**
 * 提示用户去淘宝授权弹窗
 */
public class TaobaoAuthModal extends DialogFragment implements View.OnClickListener {


    /**
     * Optional and assigned by the caller after getInstance(). If it is null, tapping auth only
     * dismisses the dialog.
     */
    public TaobaoAuthModalCallback callback;

    /**
     * Returns a new fragment on each call, not a shared instance, with the title bar removed.
     */
    public static TaobaoAuthModal getInstance() {
        TaobaoAuthModal dialog = new TaobaoAuthModal();
        dialog.setStyle(STYLE_NO_TITLE, 0);
        return dialog;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.modal_auth_taobao, container, false);

        v.findViewById(R.id.iv_close).setOnClickListener(this);
        v.findViewById(R.id.auth).setOnClickListener(this);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window size is set in onStart because the dialog window exists only once the dialog has
        // been created.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The width is 80% of the display, truncated; for example, a 1080 px wide screen gives
        // int(0.8 × 1080) = 864 px.
        lp.width = (int) (0.8 * dm.widthPixels);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {

        // dismiss() runs for both the close and auth views, before the id check.
        dismiss();

        int id = v.getId();

        if (id == R.id.auth) {
            //去跳转
            if (callback != null) {
                callback.sure();
            }
        }
    }
}
