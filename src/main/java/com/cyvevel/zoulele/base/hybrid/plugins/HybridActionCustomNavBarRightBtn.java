/*
 * Shows or hides a custom right-hand menu item on the hosting screen at the web page's request,
 * and reports each tap on a shown item back through the callback. Only contexts implementing
 * HybridContextListener are handled; any other context gets no callback at all.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.base.hybrid.interfaces.HybridContextListener;

import org.json.JSONObject;

public class HybridActionCustomNavBarRightBtn implements HybridAction {
	// Agreement(hybrid://navbar_function_btn):
	// {
	//		hidden: bool!,
	//		title: String!,
	// }
	@Override
	public void doAction(JSONObject action, WebView webView, Context context, HybridActionCallback mCallback) {
		// add custom menu item, click then notify the h5 page
		final String title = action.optString("title");

		if (context instanceof HybridContextListener) {
			// opt returns null when the key is missing, which selects the show-only branch below.
			Object hidden = action.opt("hidden");

			if (hidden != null) {
				HybridContextListener instance = (HybridContextListener) context;
				// The value is cast directly to Boolean, so a non-boolean "hidden" throws
				// ClassCastException; true hides the group, false shows it.
				boolean visible = !((Boolean)hidden);
				instance.setMenuGroupVisible(visible);

				// Hiding finishes the callback at once with a true result, while showing defers it
				// until the item is tapped.
				if (!visible) {
					// if hidden
					mCallback.actionDidFinish(null, true);
				} else {
					instance.showCustomMenuItem(title, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Fires on every tap with no error and a null result, so the page may
							// be notified more than once.
							mCallback.actionDidFinish(null, null);
						}
					});
				}
			} else {
				((HybridContextListener) context).showCustomMenuItem(title, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCallback.actionDidFinish(null, null);
					}
				});
			}
		}
	}
}
