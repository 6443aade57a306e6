package com.cyvevel.zoulele.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvevel.zoulele.PeaApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens ARouter pages from a route string or a map.
 *
 * <p>Route strings are either a path ("/user/login", "/order/list?cat=done") or an app URL
 * ("zoulele://sd/base/web?url=https://..."), whose host is skipped and whose path is the route.
 * Query values become String extras.
 */
public class RouterUtils {

    /**
     * Matched with startsWith, so case and every character count; the host after it is dropped by
     * routePath.
     */
    public static final String SCHEME = "zoulele://";

    public static boolean open(String route) {
        return open(route, null, null);
    }

    /**
     * The map's "target" names the page ("sd/product/c_share", "/product/c_share" or a full app
     * URL); every other entry becomes an extra of its own type.
     */
    public static boolean open(Map map) {
        if (map == null) {
            return false;
        }
        // Only a String target counts; a missing key or any other type returns false without
        // navigating.
        Object target = map.get("target");
        if (!(target instanceof String)) {
            return false;
        }
        String path = routePath((String) target);
        if (path == null) {
            return false;
        }
        Postcard postcard = findRoute(path);
        if (postcard == null) {
            return false;
        }
        // Raw Map, so each entry is cast; keys of any type become extras named by String.valueOf.
        for (Object entryObject : map.entrySet()) {
            Map.Entry entry = (Map.Entry) entryObject;
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            // target names the page and is no extra; null values are skipped because putExtra has
            // no type for them.
            if ("target".equals(key) || value == null) {
                continue;
            }
            putExtra(postcard, key, value);
        }
        postcard.navigation(PeaApp.getCurrentContext());
        return true;
    }

    /**
     * Opens the route from context (the current one when null), posting the start to handler when
     * one is given. Returns false when the string is no route or no page is registered for it.
     */
    public static boolean open(String route, Context context, Handler handler) {
        if (TextUtils.isEmpty(route)) {
            return false;
        }
        String path;
        String query;
        int queryStart = route.indexOf('?');
        if (queryStart >= 0) {
            path = routePath(route.substring(0, queryStart));
            query = route.substring(queryStart + 1);
        } else {
            path = routePath(route);
            query = "";
        }
        if (path == null) {
            return false;
        }
        final Postcard postcard = findRoute(path);
        if (postcard == null) {
            return false;
        }
        for (Map.Entry<String, String> entry : parseQuery(query).entrySet()) {
            postcard.withString(entry.getKey(), entry.getValue());
        }
        // The context is fixed here, not when a posted start runs.
        final Context from = context != null ? context : PeaApp.getCurrentContext();
        if (handler != null) {
            // True is returned once posted; the page starts after the caller's current work.
            handler.post(() -> postcard.navigation(from));
        } else {
            postcard.navigation(from);
        }
        return true;
    }

    /**
     * "zoulele://sd/a/b", "sd/a/b" and "/a/b" all give "/a/b"; anything without a group and a
     * name gives null.
     */
    private static String routePath(String target) {
        String path = target;
        if (path.startsWith(SCHEME)) {
            path = path.substring(SCHEME.length());
        }
        if (!path.startsWith("/")) {
            int slash = path.indexOf('/');
            if (slash < 0) {
                return null;
            }
            path = path.substring(slash);
        }
        // groupEnd is the slash after the group, 2 for "/a/b". Rejected: "//b" (empty group), "/a"
        // (no second slash, -1) and "/a/" (empty name).
        int groupEnd = path.indexOf('/', 1);
        if (groupEnd <= 1 || groupEnd == path.length() - 1) {
            return null;
        }
        return path;
    }

    /**
     * The postcard for path, or null when no page is registered for it.
     */
    private static Postcard findRoute(String path) {
        try {
            // completion fills the postcard from the route table and fails when no page matches;
            // catching here turns that into null instead of a crash.
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            return postcard;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Splits "k=v&k2=v2" into decoded pairs. The app writes web addresses into "url" without
     * encoding them, so a "url" value runs to the end of the query and keeps its own '?' and '&'.
     */
    private static Map<String, String> parseQuery(String query) {
        // LinkedHashMap keeps query order for the extras; a repeated key keeps its last value.
        Map<String, String> params = new LinkedHashMap<>();
        int start = 0;
        while (start < query.length()) {
            int amp = query.indexOf('&', start);
            if (amp < 0) {
                amp = query.length();
            }
            // An '=' past the next '&' belongs to a later pair, so this one is a bare key: "a&b=1"
            // gives a = "" and b = "1".
            int eq = query.indexOf('=', start);
            if (eq < 0 || eq > amp) {
                // Empty segments from "&&" or a trailing '&' add nothing.
                if (amp > start) {
                    params.put(Uri.decode(query.substring(start, amp)), "");
                }
            } else {
                String key = Uri.decode(query.substring(start, eq));
                if ("url".equals(key)) {
                    String url = query.substring(eq + 1);
                    params.put(key, url.contains("://") ? url : Uri.decode(url));
                    break;
                }
                params.put(key, Uri.decode(query.substring(eq + 1, amp)));
            }
            // When amp is the query length, this ends the loop.
            start = amp + 1;
        }
        return params;
    }

    private static void putExtra(Postcard postcard, String key, Object value) {
        // Order matters: Integer, Long, String and most lists are Serializable too, so the
        // Serializable case must stay last. A value of any other type is dropped.
        if (value instanceof String) {
            postcard.withString(key, (String) value);
        } else if (value instanceof Boolean) {
            postcard.withBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            postcard.withInt(key, (Integer) value);
        } else if (value instanceof Long) {
            postcard.withLong(key, (Long) value);
        } else if (value instanceof Float) {
            postcard.withFloat(key, (Float) value);
        } else if (value instanceof Double) {
            postcard.withDouble(key, (Double) value);
        } else if (value instanceof List) {
            // Each item becomes String.valueOf, so 1 arrives as "1" and null as "null"; the page
            // reads a String ArrayList.
            ArrayList<String> list = new ArrayList<>();
            for (Object item : (List) value) {
                list.add(String.valueOf(item));
            }
            postcard.withStringArrayList(key, list);
        } else if (value instanceof Serializable) {
            postcard.withSerializable(key, (Serializable) value);
        }
    }
}
