/*
 * Plays the bundled aduio_coin sound through PlaySound with the application context and reports
 * success at once, without waiting for playback to end.
 */
package com.cyvevel.zoulele.base.hybrid.plugins;

import android.content.Context;
import android.webkit.WebView;

import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.R;
import com.cyvevel.zoulele.base.hybrid.HybridAction;
import com.cyvevel.zoulele.base.hybrid.HybridActionCallback;
import com.cyvevel.zoulele.util.audio.PlaySound;

import org.json.JSONObject;

public class HybridActionPlaySound implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        PlaySound.play(PeaApp.getApp(), R.raw.aduio_coin);
        // Finishes with no error and no data, whatever the params hold.
        callback.actionDidFinish(null, null);
    }
}
