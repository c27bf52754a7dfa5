package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Calls kickout on the running room with the stored id. It is reached through
 * ChatRoomManager.kickoutUser, whose uid becomes roomId.
 */
class KickoutRoomAction implements Observable.OnSubscribe {
    final ChatRoomManager manager;
    final long roomId;

    KickoutRoomAction(ChatRoomManager parent, long roomId) {
        this.manager = parent;
        this.roomId = roomId;
    }

    @Override public void call(Object t) {
        requestKickout((Subscriber<? super Boolean>) t);
    }

    public void requestKickout(final Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // Without a running room the subscriber gets false and completion rather than an
            // error. An unsubscribed subscriber gets nothing.
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.kickout(roomId).subscribe(new KickoutObserver(this, subscriber));
            }
        }
    }
}
