/*
 * Runs the seat removal for one subscription. A subscriber that has already unsubscribed gets
 * nothing and no request is made. With no running room, the subscriber gets false and then
 * completion. Otherwise OffSeatObserver relays the room's result.
 */
package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Calls kickFromSeat on the running room with the stored user id. It is reached through
 * ChatRoomManager.offSeat.
 */
class OffSeatAction implements Observable.OnSubscribe {
    final ChatRoomManager manager;
    final long userId;

    OffSeatAction(ChatRoomManager parent, long userId) {
        this.manager = parent;
        this.userId = userId;
    }

    /**
     * This is a raw OnSubscribe, so the argument is cast to a Boolean subscriber.
     */
    @Override public void call(Object t) {
        requestOffSeat((Subscriber<? super Boolean>) t);
    }

    public void requestOffSeat(final Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.kickFromSeat(userId).subscribe(new OffSeatObserver(this, subscriber));
            }
        }
    }
}
