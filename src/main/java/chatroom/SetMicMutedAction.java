package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Calls muteUser on the running room with the stored id and flag, and hands the result to
 * ForbidMicSubscriber. Reached through ChatRoomManager.forbidMic.
 */
class SetMicMutedAction implements Observable.OnSubscribe {
    final ChatRoomManager manager;
    final long userId;
    final boolean muted;

    SetMicMutedAction(ChatRoomManager parent, long userId, boolean muted) {
        this.manager = parent;
        this.userId = userId;
        this.muted = muted;
    }

    @Override public void call(Object t) {
        requestSetMicMuted((Subscriber<? super Boolean>) t);
    }

    public void requestSetMicMuted(final Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // Without a running room: false, then completion, with no error. Nothing happens once
            // the subscriber has unsubscribed.
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.muteUser(userId, muted).subscribe(new ForbidMicSubscriber(this, subscriber));
            }
        }
    }
}
