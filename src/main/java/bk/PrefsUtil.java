/*
 * Removes one key from the SDK's private preferences; apply writes the change to disk
 * asynchronously.
 */
package bk;

import android.content.Context;

/**
 * The emoji SDK's private preferences file.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "bqmm_prefs";

    public static void remove(Context context, String key) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
