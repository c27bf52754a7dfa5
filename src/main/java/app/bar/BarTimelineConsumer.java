/*
 * Last stage of the timeline pipeline: an RxJava Action1 that receives the single list emitted by
 * toList and forwards it, with the callback given at creation, to
 * BarListTimelineCallback.notifyList.
 */
package app.bar;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;

import rx.functions.Action1;

import java.util.List;

final class BarTimelineConsumer implements Action1 {
    private final ResultCallback callback;

    private BarTimelineConsumer(ResultCallback callback) {
        this.callback = callback;
    }

    private static Action1 createInternal(ResultCallback callback) {
        return new BarTimelineConsumer(callback);
    }

    public static Action1 create(ResultCallback callback) {
        return createInternal(callback);
    }

    @Override
    public void call(Object arg) {
        // Unchecked cast; the argument is the list toList built from the mapped and filtered
        // CRRoomItem values.
        BarListTimelineCallback.notifyList(callback, (List<CRRoomItem>) arg);
    }
}
