/*
 * Runs the seat request for one subscription of ChatRoomManager.takeSeat. A subscriber that has
 * already unsubscribed gets nothing and no request is made. With no running room, the subscriber
 * gets false and then completion. Otherwise TakeSeatObserver relays the result of the room's
 * takeSeat.
 */
package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Calls takeSeat on the running room with the two stored values. ChatRoomManager.takeSeat
 * supplies its uid and seatIndex.
 */
class TakeSeatAction implements Observable.OnSubscribe {
    final ChatRoomManager manager;
    final long userId;
    final int seatIndex;

    TakeSeatAction(ChatRoomManager parent, long userId, int seatIndex) {
        this.manager = parent;
        this.userId = userId;
        this.seatIndex = seatIndex;
    }

    /**
     * This is a raw OnSubscribe, so the argument is cast to a Boolean subscriber.
     */
    @Override public void call(Object t) {
        requestTakeSeat((Subscriber<? super Boolean>) t);
    }

    public void requestTakeSeat(final Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.takeSeat(userId, seatIndex).subscribe(new TakeSeatObserver(this, subscriber));
            }
        }
    }
}
