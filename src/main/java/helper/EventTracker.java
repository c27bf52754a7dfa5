package helper;

import android.content.Context;

import logging.Logger;

/**
 * The app's analytics events, by number. The analytics SDK's service is not reachable from here,
 * so each event is written to the log.
 */
public final class EventTracker {
    private static final String TAG = EventTracker.class.getSimpleName();

    private EventTracker() {
    }

    public static void track(Context context, int event) {
        Logger.info(TAG, "event:" + event);
    }
}
