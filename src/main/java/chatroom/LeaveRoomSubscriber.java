/*
 * Observes a room leave and finishes it for the caller: any result or error clears the manager's
 * currentRoom, and a result is also tracked and forwarded.
 */
package chatroom;

import service.ServiceLocator;
import logging.Logger;
import rx.Observer;
import rx.Subscriber;
import helper.EventTracker;
import util.Pairs;

class LeaveRoomSubscriber implements Observer {

    final LeaveRoomAction parent;
    final Subscriber subscriber;

    LeaveRoomSubscriber(LeaveRoomAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(Object o) {
        onLeaveResult((Pairs.Pair) o);
    }

    @Override
    public void onCompleted() {
        Logger.d(ChatRoomManager.TAG, "leaveRoom#onCompleted");
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomManager.TAG, throwable, "leaveRoom#onError#error:" + throwable.getMessage());

        // Cleared before signalling, so code reacting to the error already sees no current room.
        parent.service.currentRoom = null;
        subscriber.onError(throwable);
    }

    /**
     * Only first, the Boolean, reaches the subscriber; the Integer in second is not used.
     * currentRoom is cleared even when first is false.
     */
    public void onLeaveResult(Pairs.Pair<Boolean, Integer> aBoolean) {
        Logger.d(ChatRoomManager.TAG, "leaveRoom#onNext#aBoolean:" + aBoolean.first);
        parent.service.currentRoom = null;

        // event tracking
        EventTracker.track(ServiceLocator.getContext(), 4609);

        subscriber.onNext(aBoolean.first);
    }
}
