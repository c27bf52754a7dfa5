package com.zalrabex.framework.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson-backed JSON conversion. Malformed input throws com.google.gson.JsonSyntaxException.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /** Parses a JSON array into a list of clazz; null input gives null. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
