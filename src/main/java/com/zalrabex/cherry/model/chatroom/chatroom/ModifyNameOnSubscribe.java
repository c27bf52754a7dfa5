/*
 * Subscription source for renaming a room. Each subscribe sends BarRequests.setName with the room
 * id and name, and ModifyNameCallback updates local state when it returns.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;
import rx.Observable;
import rx.Subscriber;

class ModifyNameOnSubscribe implements Observable.OnSubscribe {

    final CRRoom room;
    /**
     * New name kept here so the callback can write it to the snapshot.
     */
    final String name;

    ModifyNameOnSubscribe(CRRoom chatroom, String name) {
        this.room = chatroom;
        this.name = name;
    }

    @Override
    public void call(Object o) {
        modifyName((Subscriber) o);
    }

    public void modifyName(Subscriber<? super Boolean> subscriber) {
        BarRequests.setName(room.getRoomId(), name, new ModifyNameCallback(this, subscriber));
    }
}
