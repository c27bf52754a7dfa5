/*
 * Relays the outcome of the room's kickout to the caller's subscriber. It also posts event 4099
 * with the id of whichever room is running when the outcome arrives: the Boolean result on
 * success, or false on error.
 */
package chatroom;

import rx.Observer;
import rx.Subscriber;

import logging.Logger;

class KickoutObserver implements Observer {
    final KickoutRoomAction parent;
    final Subscriber subscriber;

    KickoutObserver(KickoutRoomAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override public void onNext(Object o1) {
        handleResult((Boolean) o1);
    }

    @Override public void onCompleted() {
        Logger.debug(ChatRoomManager.TAG, "kickoutChatroom#onCompleted");
        subscriber.onCompleted();
    }

    @Override public void onError(Throwable e) {
        Logger.error(ChatRoomManager.TAG, e, "kickoutChatroom#onError#error:" + e.getMessage());
        // The failure event is posted before the error is forwarded, so event listeners see it
        // first.
        parent.manager.postEvent(4099, parent.manager.currentRoom.getRoomId(), false);
        subscriber.onError(e);
    }

    public void handleResult(Boolean aBoolean) {
        Logger.debug(ChatRoomManager.TAG, "kickoutChatroom#onNext:aBoolean:" + aBoolean);
        // The subscriber is completed when the source completes.
        this.parent.manager.postEvent(4099, this.parent.manager.currentRoom.getRoomId(), aBoolean);
        subscriber.onNext(aBoolean);
    }
}
