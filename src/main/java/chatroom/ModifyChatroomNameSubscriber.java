/*
 * Reports the outcome of a rename to the caller's subscriber and also as event 4098.
 */
package chatroom;

import logging.Logger;
import rx.Observer;
import rx.Subscriber;

class ModifyChatroomNameSubscriber implements Observer {
    final ModifyChatroomNameAction parent;
    final Subscriber subscriber;

    ModifyChatroomNameSubscriber(ModifyChatroomNameAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(Object o) {
        onModifyNameResult((Boolean) o);
    }

    @Override
    public void onCompleted() {
        Logger.d(ChatRoomManager.TAG, "modifyChatroomName#onCompleted");
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomManager.TAG, new Object[]{throwable, "modifyChatroomName#onError#error:" + throwable.getMessage()});

        // The payload order differs from the password event: room id first, then the result (false
        // on error), then the requested name.
        parent.service.postEvent(4098, new Object[]{parent.service.currentRoom.getRoomId(), false, parent.name});
        subscriber.onError(throwable);
    }

    public void onModifyNameResult(Boolean aBoolean) {
        Logger.d(ChatRoomManager.TAG, "modifyChatroomName#onNext:aBoolean:" + aBoolean);

        // The event is posted before the subscriber receives the result, and it carries the
        // requested name whether or not the rename succeeded.
        parent.service.postEvent(4098, new Object[]{parent.service.currentRoom.getRoomId(), aBoolean, parent.name});
        subscriber.onNext(aBoolean);
    }
}
