/*
 * Subscription source for changing a room topic. Each subscribe sends BarRequests.setSubject with
 * the room id and topic, and ModifyTopicCallback finishes it and updates the snapshot.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;
import rx.Observable;
import rx.Subscriber;

class ModifyTopicOnSubscribe implements Observable.OnSubscribe {

    final CRRoom room;
    /**
     * Topic kept for the callback, which stores it as the snapshot subject.
     */
    final String topic;

    ModifyTopicOnSubscribe(CRRoom chatroom, String topic) {
        this.room = chatroom;
        this.topic = topic;
    }

    @Override
    public void call(Object o) {
        modifyTopic((Subscriber) o);
    }

    public void modifyTopic(Subscriber<? super Boolean> subscriber) {
        BarRequests.setSubject(room.getRoomId(), topic, new ModifyTopicCallback(this, subscriber));
    }
}
