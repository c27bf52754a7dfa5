/*
 * Reports the outcome of a password change to the caller's subscriber and also as event 4097,
 * whose payload is the result, the room id and whether a password was supplied.
 */
package chatroom;

import com.zalrabex.framework.utils.StringUtils;

import logging.Logger;
import rx.Observer;
import rx.Subscriber;

class LockChatroomSubscriber implements Observer {
    final LockChatroomAction parent;
    final Subscriber subscriber;

    LockChatroomSubscriber(LockChatroomAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onNext(Object o) {
        onLockResult((Boolean) o);
    }

    @Override
    public void onCompleted() {
        Logger.d(ChatRoomManager.TAG, "lockChatroom#onCompleted");
        subscriber.onCompleted();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomManager.TAG, new Object[]{throwable, "lockChatroom#onError#error:" + throwable.getMessage()});

        // Example: password "abc" gives passwordEnabled true, while an empty password gives false.
        boolean passwordEnabled = !StringUtils.isEmpty(parent.password);

        // On error the event still goes out, with false as its result, before the subscriber sees
        // the error.
        parent.service.postEvent(4097, new Object[]{false, parent.service.currentRoom.getRoomId(), passwordEnabled});
        subscriber.onError(throwable);
    }

    public void onLockResult(Boolean aBoolean) {
        Logger.d(ChatRoomManager.TAG, "lockChatroom#onNext:aBoolean:" + aBoolean);

        boolean passwordEnabled = !StringUtils.isEmpty(parent.password);

        parent.service.postEvent(4097, new Object[]{aBoolean, parent.service.currentRoom.getRoomId(), passwordEnabled});
        subscriber.onNext(aBoolean);
    }
}
