/*
 * Reads the "data" string from the action, puts its trimmed text on the clipboard through the
 * pasteboard manager, and reports either success or an invalid-parameter error to the callback.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.HybridActionError;
import com.cyvevel.zoulele.util.PasteBoardDialogManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复制到剪切板
 */

public class HybridActionCopy implements HybridAction {
	
	@Override
	public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
		try {
			// getString throws when the key is absent, which sends control to the
			// invalid-parameter branch instead of the success report.
			String data = action.getString("data");
			
			if (data != null) {
				PasteBoardDialogManager.getInstance().cpText(data.trim());
			}
			// Success is reported with a null error and a true result.
			mCallback.actionDidFinish(null, true);
		} catch (JSONException e) {
			mCallback.actionDidFinish(HybridActionError.getInvalidParamError("data"), null);
		}
	}
}
