/*
 * Serializes and parses JSON with one shared Gson instance; fromJson returns Object, so callers
 * cast to the requested type.
 */
package com.cyvevel.zoulele.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static Object fromJson(String json, Type type) {
        return sGson.fromJson(json, type);
    }
}
