/*
 * Builds an AlertDialog from values collected in Builder. The setters only store fields. create
 * copies them onto a new HBBaseDialog and adds only the message and buttons that were set.
 * Cancelability defaults to true and controls both back presses and outside touches.
 */
package com.cyvevel.zoulele.base.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's plain prompt: a title, an optional message and up to two buttons, built with
 * {@link Builder}.
 */
public class HBBaseDialog extends AlertDialog {

    protected HBBaseDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        /**
         * Stays true unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        /**
         * Resolves the text right away from the builder's context, so later resource changes are
         * not picked up.
         */
        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /**
         * false keeps the dialog up on back and outside touches, so only a button closes it.
         */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new dialog from the current fields; a null message or button text
         * leaves that part out.
         */
        public HBBaseDialog create() {
            HBBaseDialog dialog = new HBBaseDialog(mContext);
            dialog.setTitle(mTitle);
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            if (mPositiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
            }
            dialog.setCancelable(mCancelable);
            // Uses the same flag as setCancelable, so passing false also ignores touches outside
            // the dialog.
            dialog.setCanceledOnTouchOutside(mCancelable);
            return dialog;
        }
    }
}
