/*
 * Passes each value, the completion and any error from the room's takeSeat straight on to the
 * caller's subscriber, logging each one. Unlike KickoutObserver, it posts no event.
 */
package chatroom;

import rx.Observer;
import rx.Subscriber;

import logging.Logger;

class TakeSeatObserver implements Observer {
    final TakeSeatAction parent;
    final Subscriber subscriber;

    TakeSeatObserver(TakeSeatAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    /**
     * Assumes the source emits Booleans; any other type throws ClassCastException here.
     */
    @Override public void onNext(Object o1) {
        handleResult((Boolean) o1);
    }

    @Override public void onCompleted() {
        Logger.debug(ChatRoomManager.TAG, "takeSeat#onCompleted");
        subscriber.onCompleted();
    }

    @Override public void onError(Throwable e) {
        Logger.error(ChatRoomManager.TAG, e, "takeSeat#onError#error:" + e.getMessage());
        subscriber.onError(e);
    }

    public void handleResult(Boolean aBoolean) {
        Logger.debug(ChatRoomManager.TAG, "takeSeat#onNext:aBoolean:" + aBoolean);
        subscriber.onNext(aBoolean);
    }
}
