package com.zalrabex.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting and parsing in the default time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** Formats millis with a SimpleDateFormat pattern such as "yyyy-MM-dd". */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Parses text with a SimpleDateFormat pattern; null when it does not match. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Formats millis with a token template: "year", "mon", "day", "hour", "min" and "sec" are
     * replaced by the zero-padded field, e.g. "mon月day日 hour:min" gives "03月08日 09:05".
     */
    public static String formatDate(long millis, String template) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return template
                .replace("year", String.valueOf(c.get(Calendar.YEAR)))
                .replace("mon", pad(c.get(Calendar.MONTH) + 1))
                .replace("day", pad(c.get(Calendar.DAY_OF_MONTH)))
                .replace("hour", pad(c.get(Calendar.HOUR_OF_DAY)))
                .replace("min", pad(c.get(Calendar.MINUTE)))
                .replace("sec", pad(c.get(Calendar.SECOND)));
    }

    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
