/*
 * Saves one or several images named by the page, optionally after a confirmation dialog. saveMode
 * picks the source: 2 for a non-empty "urls" array, 1 for a non-empty "url", and 0 otherwise. Mode
 * 0, or a context that is not a HybridCommonListener, ends in an invalid-parameter error for
 * "url". The save itself is delegated to the context's saveImgWithCheck or saveImgsWithCheck along
 * with "success_msg". When "show_dlg" is true, the save and the callback wait for the user's
 * choice.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.dialog.HBBaseDialog;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.HybridActionError;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridCommonListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class HybridActionShowSaveToAlbum implements HybridAction {

    @Override
    public void doAction(final JSONObject params, WebView webView, Context context, final HybridActionCallback callback) {

        final String url = params.optString("url");
        final JSONArray urls = params.optJSONArray("urls");
        // show_dlg defaults to false, so pages that omit it save without asking.
        boolean isShowDlg = params.optBoolean("show_dlg", false);
        String actionTitle = params.optString("action_title");
        String successMsg = params.optString("success_msg");
        /**urls > url > 直接显示错误*/
        final int saveMode = urls != null && urls.length() > 0 ? 2 : !TextUtils.isEmpty(url) ? 1 : 0;
        if (saveMode != 0 && context instanceof HybridCommonListener) {
            final HybridCommonListener commonListener = (HybridCommonListener) context;
            if (isShowDlg) {
                //显示确认弹框
                HBBaseDialog.Builder builder = new HBBaseDialog.Builder(context);
                // A blank action_title falls back to the default confirmation question.
                String message = TextUtils.isEmpty(actionTitle) ? "要保存图片吗？" : actionTitle;
                builder.setTitle("提示").setMessage(message).setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (saveMode == 1) {
                            commonListener.saveImgWithCheck(url, successMsg);
                        } else if (saveMode == 2) {
                            commonListener.saveImgsWithCheck(urls, successMsg);
                        }
                        callback.actionDidFinish(null, null);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports the same success result as Save, with no error.
                        callback.actionDidFinish(null, null);
                    }
                }).create().show();
            } else {
                if (saveMode == 1) {
                    commonListener.saveImgWithCheck(url, successMsg);
                } else if (saveMode == 2) {
                    commonListener.saveImgsWithCheck(urls, successMsg);
                }
                callback.actionDidFinish(null, null);
            }
        } else {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
        }
    }
}
