package helper;

import android.content.Context;

import logging.Logger;

/**
 * Usage events for analytics; here they go to the log.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void trackLoveStart(Context context) {
        Logger.info(TAG, "love start");
    }

    public static void trackLoveEnd(Context context) {
        Logger.info(TAG, "love end");
    }

    public static void trackRoomLeave(Context context, long roomId, String roomName) {
        Logger.info(TAG, "room left " + roomId + " " + roomName);
    }

    /** An event by number (e.g. 4609 when a room is left). */
    public static void track(Context context, int event) {
        Logger.info(TAG, "event " + event);
    }

    /** Leaving the app: nothing stays queued here. */
    public static void release(Context context) {
        Logger.info(TAG, "release");
    }
}
