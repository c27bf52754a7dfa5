/*
 * Sends every log call through write, which takes the first Throwable out of the arguments, picks
 * a tag, drops the call when its priority is below the level for that tag, formats the rest and
 * prints it with Log.println. The level for a tag is the per-tag value from setLevel(tag, level)
 * or setLevelForTag when one exists, otherwise the global level. The default tag and the global
 * level are volatile fields, and the per-tag map is read and written only under its own lock.
 */
package logging;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's log front end over android.util.Log. Every log call takes the shapes its callers use:
 * (msg), (fmt, args...), (tag, msg), (tag, fmt, args...), with any Throwable among the arguments
 * printed after the message. A first String is taken as the tag when more arguments follow and it
 * holds no format specifier.
 */
public final class Logger {
    private static volatile String defaultTag = "Logger";
    private static volatile int level = Log.VERBOSE;
    private static final Map<String, Integer> TAG_LEVELS = new HashMap<>();

    private Logger() {
    }

    /**
     * The context is not used; only the global minimum level is set.
     */
    public static void init(Context context, int minLevel) {
        setLevel(minLevel);
    }

    public static void setTag(String tag) {
        defaultTag = tag;
    }

    public static void setLevel(int minLevel) {
        level = minLevel;
    }

    public static void setLevel(String tag, int minLevel) {
        setLevelForTag(tag, minLevel);
    }

    /**
     * A later call for the same tag replaces the earlier level, and a per-tag level wins over the
     * global one even when it is lower.
     */
    public static void setLevelForTag(String tag, int minLevel) {
        synchronized (TAG_LEVELS) {
            TAG_LEVELS.put(tag, minLevel);
        }
    }

    public static void d(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void debug(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void printf(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void log(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void logWithTag(Object... args) {
        write(Log.DEBUG, args);
    }

    public static void info(Object... args) {
        write(Log.INFO, args);
    }

    public static void warn(Object... args) {
        write(Log.WARN, args);
    }

    public static void e(Object... args) {
        write(Log.ERROR, args);
    }

    public static void error(Object... args) {
        write(Log.ERROR, args);
    }

    public static void logException(String tag, Throwable throwable, String message) {
        // A null message prints as "null". A tag holding "%" is not taken as the tag: it becomes
        // the format for the message, logged under the default tag.
        write(Log.ERROR, new Object[]{tag, message, throwable});
    }

    private static void write(int priority, Object[] args) {
        List<Object> parts = new ArrayList<>();
        Throwable throwable = null;
        for (Object arg : args) {
            // Only the first Throwable is split off; a second one stays among the parts and is
            // printed as text.
            if (arg instanceof Throwable && throwable == null) {
                throwable = (Throwable) arg;
            } else {
                parts.add(arg);
            }
        }
        String tag = defaultTag;
        // Logger.d("Net", "up") logs "up" under tag "Net", and Logger.d("n=%d", 3) keeps the
        // default tag and logs "n=3". A plain two-string call such as d("hello", "world") also
        // makes "hello" the tag.
        if (parts.size() > 1 && parts.get(0) instanceof String && !((String) parts.get(0)).contains("%")) {
            tag = (String) parts.remove(0);
        }
        // Log priorities rise from VERBOSE to ASSERT, so a call ranking below the minimum is
        // dropped here, before any formatting work is done.
        if (priority < levelFor(tag)) {
            return;
        }
        String message = format(parts);
        if (throwable != null) {
            message = message + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, message);
    }

    private static int levelFor(String tag) {
        synchronized (TAG_LEVELS) {
            Integer tagLevel = TAG_LEVELS.get(tag);
            return tagLevel != null ? tagLevel : level;
        }
    }

    private static String format(List<Object> parts) {
        if (parts.isEmpty()) {
            return "";
        }
        String first = String.valueOf(parts.get(0));
        if (parts.size() == 1) {
            return first;
        }
        Object[] rest = parts.subList(1, parts.size()).toArray();
        // When formatting throws, for example "n=%d" with the string "x", the parts are joined
        // with spaces instead, giving "n=%d x".
        if (first.contains("%")) {
            try {
                return String.format(first, rest);
            } catch (RuntimeException ignored) {
                // falls through to plain joining
            }
        }
        StringBuilder sb = new StringBuilder(first);
        for (Object o : rest) {
            sb.append(' ').append(o);
        }
        return sb.toString();
    }
}
