package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Locks or unlocks a seat through the running room's lockSeat.
 */
class LockSeatOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ChatRoomManager manager;
    final int seatIndex;
    final boolean lock;

    LockSeatOnSubscribe(ChatRoomManager parent, int seatIndex, boolean lock) {
        this.manager = parent;
        this.seatIndex = seatIndex;
        this.lock = lock;
    }

    @Override public void call(Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // Without a running room: false, then completion, with no error.
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.lockSeat(seatIndex, lock).subscribe(subscriber);
            }
        }
    }
}
