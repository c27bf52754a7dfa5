/*
 * Turns the reply listing user ids in a room into one emission, or into a PMError that keeps the
 * reply's code and message. Either signal is skipped when the subscriber has unsubscribed.
 */
package chatroom;

import com.zalrabex.cherry.model.error.PMError;

import java.util.List;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;

class RoomUsersCallback implements ResultCallback<List<Long>> {
    final ChatRoomManager service;
    final long roomId;
    final Subscriber subscriber;

    RoomUsersCallback(ChatRoomManager service, long roomId, Subscriber subscriber) {
        this.service = service;
        this.roomId = roomId;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(List<Long> longs) {
        // longs must be non-null, since its size is read for this log line before anything is
        // emitted.
        Logger.d(ChatRoomManager.TAG, "queryRoomUsers#roomId:" + roomId + ", size:" + longs.size());
        if (!subscriber.isUnsubscribed()) {
            List<Long> refList = longs;
            subscriber.onNext(refList);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(int errorCode, String message) {
        Logger.e(ChatRoomManager.TAG, "queryRoomUsers# roomId:" + roomId + ", errorCode:" + errorCode + ", message:" + message);
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new PMError(errorCode, message));
        }
    }
}
