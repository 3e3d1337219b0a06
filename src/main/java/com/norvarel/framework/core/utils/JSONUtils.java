/*
 * Wraps a single shared Gson. The Class overloads funnel into the Type one, whose catch turns any
 * parse error into a printed stack trace and null.
 */
package com.norvarel.framework.core.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson to and from JSON; a parse failure gives null.
 */
public final class JSONUtils {
    private static final Gson gson = new Gson();

    private JSONUtils() {
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // The cast picks the Type overload; without it this call would resolve to itself.
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T toObj(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJSONString(Object object) {
        return toJson(object);
    }
}
