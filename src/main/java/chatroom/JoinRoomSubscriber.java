/*
 * Observes a direct join started by JoinRoomAction and forwards its Boolean result and its
 * completion to the caller's subscriber.
 */
package chatroom;

import logging.Logger;
import rx.Observer;
import rx.Subscriber;

class JoinRoomSubscriber implements Observer {
    final JoinRoomAction parent;
    final Subscriber subscriber;

    JoinRoomSubscriber(JoinRoomAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(Object o) {
        onJoinResult((Boolean) o);
    }

    @Override
    public void onCompleted() {
        Logger.d(ChatRoomManager.TAG, "joinRoom#onCompleted");
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomManager.TAG, throwable, "joinRoom#onError#error:" + throwable.getMessage());
        subscriber.onError(throwable);
        // A failed join must not stay installed: the room is released and currentRoom is nulled,
        // after the subscriber has already been told.
        parent.service.currentRoom.release();
        parent.service.currentRoom = null;
    }

    public void onJoinResult(Boolean aBoolean) {
        Logger.d(ChatRoomManager.TAG, "joinRoom#onNext#aBoolean:" + aBoolean);

        // Example: a join result of false releases the room and clears currentRoom, yet false is
        // still emitted as the value.
        if (!aBoolean) {
            parent.service.currentRoom.release();
            parent.service.currentRoom = null;
        }
        subscriber.onNext(aBoolean);
    }
}
