package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Calls kickFromSeat on the running room. It is reached through ChatRoomManager.offSeat,
 * whose uid becomes roomId.
 */
class OffSeatAction implements Observable.OnSubscribe {
    final ChatRoomManager manager;
    final long roomId;

    OffSeatAction(ChatRoomManager parent, long roomId) {
        this.manager = parent;
        this.roomId = roomId;
    }

    @Override public void call(Object t) {
        requestOffSeat((Subscriber<? super Boolean>) t);
    }

    public void requestOffSeat(final Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // Without a running room: false, then completion, with no error. Nothing happens once
            // the subscriber has unsubscribed.
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.kickFromSeat(roomId).subscribe(new OffSeatObserver(this, subscriber));
            }
        }
    }
}
