/*
 * Rx OnSubscribe for leaving a room. It emits false and completes when there is nothing to leave
 * or the running room has another id. Otherwise it leaves the current room through
 * LeaveRoomSubscriber.
 */
package chatroom;

import logging.Logger;
import rx.Observable;
import rx.Subscriber;

class LeaveRoomAction implements Observable.OnSubscribe {
    final ChatRoomManager service;
    final long roomId;

    LeaveRoomAction(ChatRoomManager service, long roomId) {
        this.service = service;
        this.roomId = roomId;
    }

    @Override
    public void call(Object o) {
        leaveRoom((Subscriber) o);
    }

    public void leaveRoom(final Subscriber<? super Boolean> subscriber) {
        if (service.currentRoom == null) {
            subscriber.onNext(false);// no room to leave
            subscriber.onCompleted();
        } else if (service.hasRunningRoom() && !service.isInRoom(roomId)) {
            Logger.d(ChatRoomManager.TAG, "leaveRoom# but running instance not same, running roomID:" + service.currentRoom.getRoomId() + ", but wait to leave roomId:" + roomId);

            subscriber.onNext(false);// not same room
            subscriber.onCompleted();

        } else {
            // This branch also covers a currentRoom that exists but is not reported as running,
            // whatever its id.
            service.currentRoom.leaveChannel(0).subscribe(new LeaveRoomSubscriber(this, subscriber));
        }
    }
}
