package color;

import android.content.Context;
import android.graphics.Color;

import java.util.Calendar;

/**
 * Colours of mood text, and the age and constellation shown for a birthday.
 */
public final class ColorUtils {
    private static final int[] CONSTELLATION_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    private ColorUtils() {
    }

    /** "#aarrggbb" or "#rrggbb"; anything else gives black. */
    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    /** Whole years from the birthday (ms) to today, e.g. "25岁". */
    public static String getAge(long birthday) {
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0) + "岁";
    }

    /** Constellation of a month (1-12) and day. */
    public static String getConstellation(Context context, int month, int day) {
        return day < CONSTELLATION_START_DAY[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
    }
}
