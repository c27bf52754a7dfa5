package com.zalrabex.framework.utils;

/**
 * Argument and state checks that throw on failure.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static void check(boolean condition) {
        checkState(condition);
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean condition, Object message) {
        if (!condition) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Throws ClassCastException unless obj is a non-null instance of clazz. */
    public static void checkInstance(Class<?> clazz, Object obj) {
        if (!clazz.isInstance(obj)) {
            throw new ClassCastException(obj + " is not an instance of " + clazz.getName());
        }
    }

    /** Throws unless array is non-null and index lies within it. */
    public static void checkIndex(Object[] array, int index) {
        if (array == null) {
            throw new IndexOutOfBoundsException("index:" + index + ", array is null");
        }
        if (index < 0 || index >= array.length) {
            throw new IndexOutOfBoundsException("index:" + index + ", length:" + array.length);
        }
    }

    /** A bar sign is usable only with its holder, a channel id and a sign present. */
    public static void checkBarSign(Object barInfo, String channelId, String sign) {
        checkNotNull(barInfo, "bar info is null");
        if (StringUtils.isEmpty(channelId) || StringUtils.isEmpty(sign)) {
            throw new IllegalStateException("empty bar sign, channelId:" + channelId);
        }
    }
}
