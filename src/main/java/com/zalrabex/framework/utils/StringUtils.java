package com.zalrabex.framework.utils;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, an empty CharSequence, Collection, Map, Bundle or array, and a numeric zero
     * (an unset id). Any other object counts as present.
     */
    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Bundle) {
            return ((Bundle) value).isEmpty();
        }
        if (value.getClass().isArray()) {
            return Array.getLength(value) == 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }
        return false;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }
}
