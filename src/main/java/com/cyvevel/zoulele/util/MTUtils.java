package com.cyvevel.zoulele.util;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.api.data.ActionData;
import com.cyvevel.zoulele.util.urlhandler.URLHandler;

import org.apache.commons.collections4.MapUtils;

/**
 * Small view, text and image helpers shared by the screens.
 */
public class MTUtils {

    /**
     * Called on the thread that called saveImageToGallery.
     */
    public interface OnBitmapSaveListener {
        void onBitmapSavedSuccess(String localImagePath);

        void onBitmapSavedFail();
    }

    /**
     * Server image sizes are in pixels of a 2x design, so half of them is the size in dp.
     */
    public static int convertImgSizeToRealPx(int imgSize) {
        // 100 gives 50 dp, which is 150 px at density 3.
        return CommonUtils.dip2px(imgSize / 2f);
    }

    /**
     * Runs an order row's action: "url" opens parameters.url, "toast" shows parameters.msg.
     */
    public static void handleActionData(ActionData action) {
        if (action == null || action.type == null) {
            return;
        }
        if ("url".equals(action.type)) {
            // MapUtils.getString gives null for a missing key or a null map. Unknown types are
            // ignored.
            URLHandler.getInstance().openURL(MapUtils.getString(action.parameters, "url"));
        } else if ("toast".equals(action.type)) {
            ToastHelper.showToast(MapUtils.getString(action.parameters, "msg"));
        }
    }

    /**
     * Cancels the animators of an endless animation once its view leaves the window, as when the
     * dialog that holds it is closed.
     */
    public static void cancelWhenDetached(View view, Animator... animators) {
        // Never fires if the view is never attached.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                for (Animator animator : animators) {
                    animator.cancel();
                }
                // Removed so the cancel runs once, on the first detach.
                v.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to close the keyboard from.
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * text with every occurrence of highlight in the given color; null when text is empty.
     */
    public static SpannableString highlight(String text, String highlight, int colorResId) {
        // Callers get null, not an empty span, for empty text.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString result = new SpannableString(text);
        if (TextUtils.isEmpty(highlight)) {
            return result;
        }
        int color = ContextCompat.getColor(PeaApp.getApp(), colorResId);
        int start = text.indexOf(highlight);
        while (start >= 0) {
            result.setSpan(new ForegroundColorSpan(color), start, start + highlight.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aaa" with "aa"
            // colors only the first two. The match is case-sensitive.
            start = text.indexOf(highlight, start + highlight.length());
        }
        return result;
    }

    /**
     * Adds the bitmap to the system gallery. Safe to call off the main thread.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, OnBitmapSaveListener listener) {
        String uri = null;
        try {
            // Failures such as a missing storage permission are caught and reported as a failed
            // save.
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "zoulele_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
        }
        if (listener == null) {
            return;
        }
        if (uri != null) {
            listener.onBitmapSavedSuccess(uri);
        } else {
            listener.onBitmapSavedFail();
        }
    }

    public static void setTextViewValue(TextView textView, String value) {
        if (textView == null) {
            return;
        }
        textView.setText(value == null ? "" : value);
    }

    /**
     * The title led by the platform icon named imageName (a drawable, e.g. the shop type); just
     * the title when there is no such drawable.
     */
    public static void setTitleWithIcons(TextView textView, String title, String imageName) {
        if (textView == null) {
            return;
        }
        String text = title == null ? "" : title;
        Context context = textView.getContext();
        int iconId = TextUtils.isEmpty(imageName) ? 0
                : context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (iconId == 0) {
            textView.setText(text);
            return;
        }
        Drawable icon = ContextCompat.getDrawable(context, iconId);
        int height = (int) textView.getTextSize();
        // The icon is scaled to the text height, keeping its aspect ratio. A 60×30 icon with 42 px
        // text becomes 84×42. Without an intrinsic height it becomes a square.
        int width = icon.getIntrinsicHeight() > 0
                ? icon.getIntrinsicWidth() * height / icon.getIntrinsicHeight() : height;
        icon.setBounds(0, 0, width, height);
        // The image covers the first space; the second one separates it from the title.
        SpannableString spannable = new SpannableString("  " + text);
        spannable.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Opens the app's page in an installed app store.
     */
    public static void shareAppShop(Activity activity, String packageName) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // The store opens in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast("未找到应用市场");
        }
    }
}
