package com.zalrabex.framework.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Decodes server text fields (room names, subjects, nicknames) sent URL-encoded in UTF-8.
 */
public final class TextCodec {

    private TextCodec() {
    }

    /** The decoded text; null stays null and text that is not valid URL encoding is kept as is. */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return text;
        }
    }
}
