/*
 * Wraps text or a bitmap in a WeChat media message and sends it through the app-wide API object
 * held by PeaApp, choosing either chat or moments as the scene.
 */
package com.cyvevel.zoulele.base.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.util.GlobalApp;

/**
 * 微信分享
 */
public class ShareUtils {

    private static final int THUMB_SIZE = 120;

    /**
     * 分享文字到微信好友
     */
    public static void shareTextToWechat(String text) {
        WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
        msg.description = text;
        send("text", msg, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享图片到微信：type 为 2 时发朋友圈，其余发给好友
     */
    public static void sharePicToWechat(Bitmap bitmap, int type) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 120px wide and keeps the source's aspect ratio: a 600x900 bitmap gives
        // 120*900/600 = 180. Both max calls keep the divisor and the height at least 1.
        int thumbHeight = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, thumbHeight, true);
        msg.setThumbImage(thumb);
        // createScaledBitmap can hand back the source bitmap when the size already matches, and
        // that bitmap must not be recycled here.
        if (thumb != bitmap) {
            thumb.recycle();
        }
        send("img", msg, type == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
    }

    private static void send(String kind, WXMediaMessage msg, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the message kind followed by the current time in milliseconds.
        req.transaction = kind + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        ((PeaApp) GlobalApp.getApp()).wxApi.sendReq(req);
    }
}
