package time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps as the protocol keeps them: whole seconds since the epoch, in an int.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static int currentStamp() {
        return currentTime();
    }

    public static int now() {
        return currentTime();
    }

    public static int nowSeconds() {
        return currentTime();
    }

    public static boolean isSameDay(int stamp1, int stamp2) {
        Calendar a = calendar(stamp1);
        Calendar b = calendar(stamp2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Today's stamps as time of day, older ones with their date. */
    public static String formatTime(int stamp) {
        String pattern = isSameDay(stamp, currentTime()) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp * 1000L));
    }

    private static Calendar calendar(int stamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(stamp * 1000L);
        return calendar;
    }
}
