/*
 * Logs each Boolean result, the completion or the error under ChatRoomManager.TAG and then
 * forwards the same signal, unchanged and in order, to the wrapped subscriber; errors are logged
 * with their throwable attached.
 */
package chatroom;

import rx.Observer;
import rx.Subscriber;

import logging.Logger;

/**
 * Passes the room's muteUser result through, logging each signal.
 */
class ForbidMicSubscriber implements Observer<Boolean> {
    final SetMicMutedAction parent;
    final Subscriber<? super Boolean> subscriber;

    ForbidMicSubscriber(SetMicMutedAction parent, Subscriber<? super Boolean> subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override public void onNext(Boolean result) {
        Logger.debug(ChatRoomManager.TAG, "forbidMic#onNext:aBoolean:" + result);
        subscriber.onNext(result);
    }

    @Override public void onCompleted() {
        Logger.debug(ChatRoomManager.TAG, "forbidMic#onCompleted");
        subscriber.onCompleted();
    }

    /**
     * Logging comes before forwarding, so the log line is written even if the downstream onError
     * throws.
     */
    @Override public void onError(Throwable e) {
        Logger.error(ChatRoomManager.TAG, e, "forbidMic#onError#error:" + e.getMessage());
        subscriber.onError(e);
    }
}
