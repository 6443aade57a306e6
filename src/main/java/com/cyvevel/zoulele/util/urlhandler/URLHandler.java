package com.cyvevel.zoulele.util.urlhandler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.PeaApp;
import com.cyvevel.zoulele.base.loopview.Ads;
import com.cyvevel.zoulele.util.RouterUtils;

/**
 * Opens the addresses the server sends.
 *
 * <p>App URLs ("zoulele://sd/&lt;group&gt;/&lt;path&gt;?k=v") open that ARouter page with the
 * query as String extras. Web addresses (http/https) open the web page ("/base/web", extra
 * "url"), except when the caller is a web view itself (inWebView true): then they are left for
 * the web view to load. openURL returns whether it opened something; a web view that gets true
 * stops loading the address.
 */
public class URLHandler {

    /**
     * Lazily created under the class lock; it holds no state, so every static entry point shares
     * it.
     */
    private static URLHandler sInstance;

    public static synchronized URLHandler getInstance() {
        if (sInstance == null) {
            sInstance = new URLHandler();
        }
        return sInstance;
    }

    public static boolean open(Ads ads) {
        if (ads == null) {
            return false;
        }
        // A web ad opens with its name as the page title.
        if (isWebUrl(ads.target)) {
            return openWeb(ads.target, ads.name, PeaApp.getCurrentContext());
        }
        // App URLs go to the router; a null, empty or other target returns false.
        return getInstance().openURL(ads.target);
    }

    public static boolean open(String url) {
        return getInstance().openURL(url);
    }

    public static boolean openURLString(String url) {
        return getInstance().openURL(url);
    }

    public boolean openURL(String url) {
        return openURL(url, false);
    }

    public boolean openURL(String url, boolean inWebView) {
        return openURL(url, null, inWebView, null);
    }

    public boolean openURL(String url, Activity activity, boolean inWebView) {
        return openURL(url, activity, inWebView, null);
    }

    /**
     * @param activity  the page to start from; the current one when null
     * @param inWebView true when a web view asks, so web addresses stay in it
     * @param handler   when given, the page is started from a post to it, after the caller has
     *                  finished its own work (a web page finishing itself, for example)
     */
    public boolean openURL(String url, Activity activity, boolean inWebView, Handler handler) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // App URLs are routed even when a web view asks, so a web page can open native pages.
        if (url.startsWith(RouterUtils.SCHEME)) {
            return RouterUtils.open(url, activity, handler);
        }
        // In a web view, web addresses return false so the web view keeps loading them.
        if (!inWebView && isWebUrl(url)) {
            Context from = activity != null ? activity : PeaApp.getCurrentContext();
            if (handler != null) {
                handler.post(() -> openWeb(url, null, from));
                // True as soon as it is posted; a failed start inside the post is not reported.
                return true;
            }
            return openWeb(url, null, from);
        }
        // Any other scheme or text is left to the caller.
        return false;
    }

    private static boolean isWebUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static boolean openWeb(String url, String title, Context from) {
        // A RuntimeException while starting the page gives false instead of crashing the caller.
        try {
            ARouter.getInstance().build("/base/web")
                    .withString("url", url)
                    .withString("title", title)
                    .navigation(from);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
