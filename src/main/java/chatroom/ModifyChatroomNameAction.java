/*
 * Rx OnSubscribe that renames the running room for each subscriber still subscribed. It emits
 * false and completes when no room is running; otherwise ModifyChatroomNameSubscriber reports the
 * rename result.
 */
package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Renames through currentRoom.setRoomName.
 */
class ModifyChatroomNameAction implements Observable.OnSubscribe {
    final ChatRoomManager service;
    final String name;

    ModifyChatroomNameAction(ChatRoomManager service, String name) {
        this.service = service;
        this.name = name;
    }

    @Override
    public void call(Object o) {
        modifyChatroomName((Subscriber) o);
    }

    public void modifyChatroomName(final Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // With no running room the reply is a plain false rather than an error, and no event
            // is posted.
            if (!service.hasRunningRoom()) {
                // not join to a room
                subscriber.onNext(false);
                subscriber.onCompleted();
                return;
            }

            service.currentRoom.setRoomName(name).subscribe(new ModifyChatroomNameSubscriber(this, subscriber));
        }
    }
}
