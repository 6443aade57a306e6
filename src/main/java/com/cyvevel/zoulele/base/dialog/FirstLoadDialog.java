/*
 * Shows a consent dialog that cannot be cancelled, whose message has two tappable links, one for
 * the user agreement and one for the privacy policy. onCreateDialog puts the spans on the message
 * and builds the dialog through HBBaseDialog.Builder. onStart runs once the dialog's views exist
 * and switches on link handling for the message view. Tapping a link reads its address from the
 * "policy" config and opens it in the in-app web page. Tapping 同意 dismisses the dialog and then
 * calls the listener set through setOnItemClickListener.
 */
package com.cyvevel.zoulele.base.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cyvevel.zoulele.base.config.ConfigManager;
import com.cyvevel.zoulele.util.RouterUtils;

import java.util.Map;

import org.apache.commons.collections4.MapUtils;

/**
 * First-run consent to the user agreement and privacy policy. The app goes on only after "同意".
 */
public class FirstLoadDialog extends DialogFragment {

    public interface OnItemClickListener {
        void onAgree();
    }

    private static final String MESSAGE = "感谢你的信任！在使用前，请仔细阅读《用户协议》和《隐私政策》，"
            + "了解我们如何收集、使用和保护你的个人信息。点击“同意”即表示你已阅读并同意上述内容。";

    /**
     * Must be set before the dialog is shown; when it is null, agreeing only closes the dialog.
     */
    private OnItemClickListener mListener;

    public static FirstLoadDialog getInstance() {
        return new FirstLoadDialog();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment applies its own flag to its dialog, so this stops back presses; the
        // builder's setCancelable(false) also blocks outside touches.
        setCancelable(false);
        SpannableString message = new SpannableString(MESSAGE);
        addPolicyLink(message, "《用户协议》", "user_protocol");
        addPolicyLink(message, "《隐私政策》", "privacy");
        return new HBBaseDialog.Builder(getActivity())
                .setTitle("用户协议和隐私政策")
                .setMessage(message)
                .setPositiveButton("同意", (dialog, which) -> {
                    // dismissAllowingStateLoss does not throw if the activity has already saved
                    // its state; the listener runs after the dismiss.
                    dismissAllowingStateLoss();
                    if (mListener != null) {
                        mListener.onAgree();
                    }
                })
                .setCancelable(false)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The message view exists once the dialog is shown; it needs this for the links to work.
        TextView messageView = getDialog() == null ? null : (TextView) getDialog().findViewById(android.R.id.message);
        if (messageView != null) {
            // Without LinkMovementMethod the ClickableSpans are drawn but taps on them do nothing;
            // a transparent highlight hides the tap background.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Opens the "policy" config's address under configKey when the bracketed name is tapped.
     */
    private static void addPolicyLink(SpannableString message, String name, String configKey) {
        // Indices come from MESSAGE, which holds the same text as the SpannableString, so they
        // line up; each bracketed name occurs exactly once in it.
        int start = MESSAGE.indexOf(name);
        message.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Object config = ConfigManager.getInstance().configForKey("policy");
                if (config instanceof Map) {
                    // An empty default when the key is missing, so the check below skips opening a
                    // page.
                    String url = MapUtils.getString((Map) config, configKey, "");
                    if (!TextUtils.isEmpty(url)) {
                        RouterUtils.open(String.format("zoulele://sd/base/web?url=%s", url));
                    }
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Links are drawn blue and without an underline instead of in the default link
                // style.
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
