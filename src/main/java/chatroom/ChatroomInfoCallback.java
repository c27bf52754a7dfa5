/*
 * Turns a room-snapshot reply into one emission on an Rx subscriber, and refreshes the manager's
 * current room when the snapshot belongs to it.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;

class ChatroomInfoCallback implements ResultCallback<CRRoomSnapshot> {
    final ChatRoomManager service;
    final Subscriber subscriber;
    final long roomId;

    ChatroomInfoCallback(ChatRoomManager service, Subscriber subscriber, long roomId) {
        this.service = service;
        this.subscriber = subscriber;
        this.roomId = roomId;
    }

    @Override
    public void onSuccess(CRRoomSnapshot crRoomSnapshot) {
        Logger.d(ChatRoomManager.TAG, "queryChatroomInfo#success#snapshot:" + crRoomSnapshot);
        // The snapshot's getBarid is compared with the running room's id. A snapshot for another
        // room is still emitted, but it leaves currentRoom untouched.
        if (service.hasRunningRoom() && service.currentRoom.getRoomId() == crRoomSnapshot.getBarid()) {
            service.currentRoom.updateSnapshot(crRoomSnapshot);
        }
        subscriber.onNext(crRoomSnapshot);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int i, String s) {
        Logger.e(ChatRoomManager.TAG, "queryChatroomInfo# roomId:" + roomId + ", but fail");
        // The incoming code and message are dropped, so subscribers always see
        // PMError.ERROR_PROTOCOL.
        subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
    }
}
