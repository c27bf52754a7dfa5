/*
 * Runs the kickout for one subscription. A subscriber that has already unsubscribed gets nothing
 * and no request is made. With no running room, the subscriber gets false and then completion.
 * Otherwise KickoutObserver relays the room's result.
 */
package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Calls kickout on the running room with the stored user id. It is reached through
 * ChatRoomManager.kickoutUser.
 */
class KickoutRoomAction implements Observable.OnSubscribe {
    final ChatRoomManager manager;
    final long userId;

    KickoutRoomAction(ChatRoomManager parent, long userId) {
        this.manager = parent;
        this.userId = userId;
    }

    /**
     * This is a raw OnSubscribe, so the argument is cast to a Boolean subscriber.
     */
    @Override public void call(Object t) {
        requestKickout((Subscriber<? super Boolean>) t);
    }

    public void requestKickout(final Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.kickout(userId).subscribe(new KickoutObserver(this, subscriber));
            }
        }
    }
}
