/*
 * A bottom sheet with a title, a phone-number text that acts as the call button, and a cancel view
 * that dismisses the sheet. init() inflates the layout and finds the views, so it must run before
 * setCallListener, setTitle or setSureText, which use those fields. Every method returns this, so
 * calls can be chained.
 */
package com.cyvevel.zoulele.base.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvevel.zoulele.R;

public class LoginServiceCallDialog extends BottomSheetDialog {

    private TextView tvTitle;
    private View mContentView;
    private View mCancel;
    private TextView mCallTelPhone;

    public LoginServiceCallDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Cancel only dismisses the sheet. Whatever the call text does is supplied through
     * setCallListener.
     */
    public LoginServiceCallDialog init() {

        mContentView = getLayoutInflater().inflate(R.layout.layout_call_service_dialog,null);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle =  mContentView.findViewById(R.id.tv_title);
        mCallTelPhone =  mContentView.findViewById(R.id.tv_phone);
        mCancel =  mContentView.findViewById(R.id.tv_cancel);
        mCancel.setOnClickListener(v -> dismiss());

        setContentView(mContentView);
        return this;
    }

    public LoginServiceCallDialog setCallListener(View.OnClickListener listener){
        mCallTelPhone.setOnClickListener(listener);
        return this;
    }

    public LoginServiceCallDialog setTitle(String text){
        tvTitle.setText(text);
        return this;
    }

    public LoginServiceCallDialog setSureText(String text){
        mCallTelPhone.setText(text);
        return this;
    }
}
