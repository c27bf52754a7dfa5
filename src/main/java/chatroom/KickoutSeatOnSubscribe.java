package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Takes a user off the mic through the running room's kickoutSeat.
 */
class KickoutSeatOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ChatRoomManager manager;
    final long uid;

    KickoutSeatOnSubscribe(ChatRoomManager parent, long uid) {
        this.manager = parent;
        this.uid = uid;
    }

    @Override public void call(Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // Without a running room: false, then completion, with no error.
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.kickoutSeat(uid).subscribe(subscriber);
            }
        }
    }
}
