/*
 * Takes JSON messages from page JavaScript, maps each "target" name to an action class through
 * package prefixes, and runs a new instance of that action on the UI thread. The reply goes back
 * to the page through WebViewJavascriptBridge.actionDidFinish, using the message id. The prefix
 * set is static, so all bridges share it. Weak references keep the bridge from holding the WebView
 * or Context alive. If parsing, class lookup or instantiation fails, the error is only logged and
 * the page gets no reply for that message.
 */
package com.cyvevel.zoulele.base.hybrid;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * js与native交互
 */
public class HybridBridge {
    /**
     * Static and shared by every bridge; each entry ends in ".HybridAction" so a capitalised
     * target can be appended directly.
     */
    private static Set<String> packagePrefix = new HashSet<>();
    private WeakReference<Context> contextRef;
    private WeakReference<WebView> webViewRef;

    public HybridBridge(WebView webview, Context context) {
        contextRef = new WeakReference<>(context);
        webViewRef = new WeakReference<>(webview);

        // 需要将hybrid action添加到下面的包路径
        addHybridPackage(context.getPackageName() + ".hybrid");
        addHybridPackage("com.cyvevel.zoulele.base.hybrid.plugins");
    }

    public static void addHybridPackage(String pkg) {
        packagePrefix.add(pkg + ".HybridAction");
    }

    public static Class getClassForTarget(String target) {
        for (String prefix : packagePrefix) {
            // Upper-cases the first letter of the target, so "getUser" with prefix
            // "a.b.HybridAction" looks up "a.b.HybridActionGetUser". HashSet order is unspecified,
            // so if two packages both have the class either may win. An empty target throws here.
            String name = prefix + target.substring(0, 1).toUpperCase() + target.substring(1);
            try {
                Class cls = Class.forName(name);
                return cls;
            } catch (ClassNotFoundException e) {
                // 尝试下一个包路径
            }
        }
        return null;
    }

    @JavascriptInterface
    public void sendMessage(final String msg) {
        try {
            // A collected WebView means the page is gone, so the message is dropped without a
            // reply.
            final WebView webview = webViewRef.get();
            if (webview == null) {
                Log.d("Hybrid", "webview is recycled....");
                return;
            }

            Log.d("Hybrid", msg);
            JSONObject msgObject = new JSONObject(msg);
            final int messageId = msgObject.getInt("id");
            String target = msgObject.getString("target");

            JSONObject data;
            // An absent or non-object "data" becomes an empty object, so actions always get a
            // non-null JSONObject.
            if (msgObject.optJSONObject("data") != null) {
                data = msgObject.optJSONObject("data");
            } else {
                data = new JSONObject();
            }

            Log.d("Hybrid", "target: " + target + ", data: " + data.toString());

            // An unknown target makes getClassForTarget return null, so this line throws; the
            // outer catch logs it and sends no reply.
            final HybridAction action = (HybridAction) getClassForTarget(target).newInstance();
            final JSONObject actionData = data;
            // JavascriptInterface methods are called off the UI thread, so the action is posted to
            // run on the WebView's thread.
            webview.post(new Runnable() {
                @Override
                public void run() {
                    // Both references are fetched again because either may have been cleared
                    // between posting and running.
                    WebView webview = webViewRef.get();
                    Context context = contextRef.get();
                    if (webview == null || context == null) {
                        return;
                    }
                    action.doAction(actionData, webview, context, new HybridActionCallback() {
                        @Override
                        public void actionDidFinish(HybridActionError error, Object result) {
                            String callback;
                            if (error != null) {
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("code", error.code);
                                    object.put("message", error.message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // For id 7 this gives actionDidFinish(7,
                                // {"code":...,"message":...}), passing the error object as the
                                // second argument.
                                callback = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, %s)", messageId, object);
                            } else {
                                // Quoting turns a String into a JavaScript string literal; other
                                // results are inserted by their toString, so a JSONObject becomes
                                // an object literal and null becomes null.
                                if (result instanceof String) {
                                    // 字符串结果转义为js字面量
                                    callback = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, null, %s)", messageId, JSONObject.quote((String) result));
                                } else {
                                    callback = "javascript:WebViewJavascriptBridge.actionDidFinish" + String.format("(%s, null, %s)", messageId, result);
                                }
                            }

                            final String finalCallback = callback;
                            if (webview != null) {
                                // Posting again puts the JavaScript call on the UI thread even if
                                // an action finishes from a background thread.
                                webview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // evaluateJavascript exists from API 19; older devices
                                            // run the same "javascript:" string through loadUrl.
                                            if (Build.VERSION.SDK_INT >= 19) {
                                                webview.evaluateJavascript(finalCallback, null);
                                            } else {
                                                webview.loadUrl(finalCallback);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Boolean gives its own value, String is true only for "true", "t" or "1", and Integer is true
     * when above zero. Everything else, null included, is false.
     */
    public boolean isTrue(Object v) {
        boolean flag = true;
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        } else if (v instanceof String) {
            String value = (String) v;
            flag = value.equals("true") || value.equals("t") || value.equals("1");
            return flag;
        } else if (v instanceof Integer) {
            Integer value = (Integer) v;
            return value > 0;
        }
        return false;
    }

    public static class HybridException extends Exception {
        public HybridException(String s) {
            super(s);
        }
    }
}
