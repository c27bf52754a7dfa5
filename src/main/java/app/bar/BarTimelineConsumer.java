package app.bar;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import functions.ObjectAction;

import java.util.List;

/**
 * Hands the collected list to the callback given at creation; that callback may be null.
 */
final class BarTimelineConsumer implements ObjectAction {
    private final ResultCallback callback;

    private BarTimelineConsumer(ResultCallback callback) {
        this.callback = callback;
    }

    private static ObjectAction createInternal(ResultCallback callback) {
        return new BarTimelineConsumer(callback);
    }

    public static ObjectAction create(ResultCallback callback) {
        return createInternal(callback);
    }

    @Override
    public void call(Object arg) {
        // This is an unchecked cast. The argument must be the List<CRRoomItem> built from the
        // reply.
        BarListTimelineCallback.notifyList(callback, (List<CRRoomItem>) arg);
    }
}
