/*
 * Rx OnSubscribe that sets the running room's password for each subscriber still subscribed. It
 * emits false and completes when no room is running; otherwise LockChatroomSubscriber reports the
 * result and posts an event.
 */
package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Sends password through currentRoom.setPassword.
 */
class LockChatroomAction implements Observable.OnSubscribe {
    final ChatRoomManager service;
    final String password;

    LockChatroomAction(ChatRoomManager service, String password) {
        this.service = service;
        this.password = password;
    }

    @Override
    public void call(Object o) {
        lockChatroom((Subscriber) o);
    }

    public void lockChatroom(final Subscriber<? super Boolean> subscriber) {
        // An unsubscribed subscriber gets nothing, and no password request is made.
        if (!subscriber.isUnsubscribed()) {
            if (!service.hasRunningRoom()) {
                // not join to a room
                subscriber.onNext(false);
                subscriber.onCompleted();
                return;
            }

            service.currentRoom.setPassword(password).subscribe(new LockChatroomSubscriber(this, subscriber));
        }
    }
}
