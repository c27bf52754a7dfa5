/*
 * Subscription source that sets or clears a room password. On each subscribe it sends
 * BarRequests.setLock with the room id and password, and LockChatroomCallback finishes it.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;
import rx.Observable;
import rx.Subscriber;

class LockChatroomOnSubscribe implements Observable.OnSubscribe {

    final CRRoom room;
    /**
     * Password sent as-is; whether it is empty decides the locked state written by the callback.
     */
    final String password;

    LockChatroomOnSubscribe(CRRoom chatroom, String password) {
        this.room = chatroom;
        this.password = password;
    }

    @Override
    public void call(Object o) {
        lockChatroom((Subscriber) o);
    }

    public void lockChatroom(Subscriber<? super Boolean> subscriber) {
        BarRequests.setLock(room.getRoomId(), password, new LockChatroomCallback(this, subscriber));
    }
}
