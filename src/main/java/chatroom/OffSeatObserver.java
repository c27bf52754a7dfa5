/*
 * Passes each value, the completion and any error from the room's kickFromSeat straight on to the
 * caller's subscriber, logging each one. Unlike KickoutObserver, it posts no event.
 */
package chatroom;

import rx.Observer;
import rx.Subscriber;

import logging.Logger;

class OffSeatObserver implements Observer {
    final OffSeatAction parent;
    final Subscriber subscriber;

    OffSeatObserver(OffSeatAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    /**
     * Assumes the source emits Booleans; any other type throws ClassCastException here.
     */
    @Override public void onNext(Object o) {
        handleResult((Boolean) o);
    }

    @Override public void onCompleted() {
        Logger.debug(ChatRoomManager.TAG, "offSeat#onCompleted");
        subscriber.onCompleted();
    }

    @Override public void onError(Throwable e) {
        Logger.error(ChatRoomManager.TAG, e, "offSeat#onError#error:" + e.getMessage());
        subscriber.onError(e);
    }

    public void handleResult(Boolean aBoolean) {
        Logger.debug(ChatRoomManager.TAG, "offSeat#onNext:aBoolean:" + aBoolean);
        subscriber.onNext(aBoolean);
    }
}
