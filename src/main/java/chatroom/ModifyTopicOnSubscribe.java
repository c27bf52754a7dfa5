package chatroom;

import rx.Observable;
import rx.Subscriber;

/**
 * Sets the room's topic through the running room's setRoomTopic.
 */
class ModifyTopicOnSubscribe implements Observable.OnSubscribe<Boolean> {
    final ChatRoomManager manager;
    final String topic;

    ModifyTopicOnSubscribe(ChatRoomManager parent, String topic) {
        this.manager = parent;
        this.topic = topic;
    }

    @Override public void call(Subscriber<? super Boolean> subscriber) {
        if (!subscriber.isUnsubscribed()) {
            // Without a running room: false, then completion, with no error.
            if (!manager.hasRunningRoom()) {
                subscriber.onNext(false);
                subscriber.onCompleted();
            } else {
                manager.currentRoom.setRoomTopic(topic).subscribe(subscriber);
            }
        }
    }
}
