package com.zalrabex.framework.utils;

public final class StringTruncator {

    private StringTruncator() {
    }

    /**
     * Keeps at most maxLength characters of text, appending suffix when something was cut, e.g.
     * ("abcdefg", 5, "...") gives "abcde...". Null stays null.
     */
    public static String truncate(String text, int maxLength, String suffix) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        int end = Math.max(0, maxLength);
        if (end > 0 && Character.isHighSurrogate(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(0, end) + (suffix == null ? "" : suffix);
    }
}
