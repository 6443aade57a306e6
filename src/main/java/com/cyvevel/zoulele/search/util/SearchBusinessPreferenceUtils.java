/*
 * Keeps recent search keywords as a JSON array of strings under one SharedPreferences key, newest
 * first. addSearchHistory reads the stored list through readKeys, moves or inserts the keyword at
 * the front and writes back at most ten. getSearchHistory wraps each stored string in a
 * SearchSuggestItem. A stored value that is not valid JSON reads as an empty list, so the next add
 * overwrites it.
 */
package com.cyvevel.zoulele.search.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyvevel.zoulele.search.pojo.SearchSuggestItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 最近搜索记录，按时间倒序保存在 SharedPreferences 中
 */
public class SearchBusinessPreferenceUtils {

    private static final String PREF_NAME = "search_business";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    private static final int MAX_HISTORY_SIZE = 10;

    /**
     * Puts the keyword first; an equal keyword already stored moves up instead of repeating, and
     * only the newest MAX_HISTORY_SIZE are kept.
     */
    public static void addSearchHistory(Context context, SearchSuggestItem item) {
        if (item == null || TextUtils.isEmpty(item.mKey)) {
            return;
        }
        List<String> keys = readKeys(context);
        // Removing the existing copy before inserting keeps each keyword once; e.g. stored [b, a,
        // c] plus a becomes [a, b, c].
        keys.remove(item.mKey);
        keys.add(0, item.mKey);
        JSONArray array = new JSONArray();
        for (int i = 0; i < keys.size() && i < MAX_HISTORY_SIZE; i++) {
            array.put(keys.get(i));
        }
        prefs(context).edit().putString(KEY_SEARCH_HISTORY, array.toString()).apply();
    }

    public static List<SearchSuggestItem> getSearchHistory(Context context) {
        List<SearchSuggestItem> list = new ArrayList<>();
        for (String key : readKeys(context)) {
            list.add(new SearchSuggestItem(key));
        }
        return list;
    }

    public static void removeAllSearchHistory(Context context) {
        prefs(context).edit().remove(KEY_SEARCH_HISTORY).apply();
    }

    private static List<String> readKeys(Context context) {
        List<String> keys = new ArrayList<>();
        try {
            // A missing key falls back to "[]", which gives an empty list on first use.
            JSONArray array = new JSONArray(prefs(context).getString(KEY_SEARCH_HISTORY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return keys;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
