/*
 * Turns the room-list reply into a single emission and completion, or into a PMError on failure.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.error.PMError;

import java.util.List;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;

class RoomListCallback implements ResultCallback<List<CRRoomItem>> {
    final QueryRoomListAction parent;
    final Subscriber subscriber;

    RoomListCallback(QueryRoomListAction parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(List<CRRoomItem> roomItems) {
        // A null list is logged as size 0 and passed on as is, so subscribers may receive null.
        Logger.d(ChatRoomManager.TAG, "queryRoomList#sucess: size:" + (roomItems == null ? 0 : roomItems.size()));
        subscriber.onNext(roomItems);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int i, String s) {
        Logger.d(ChatRoomManager.TAG, "queryRoomList#fail");
        // The failure code and message are not carried into the error.
        subscriber.onError(new PMError("faild"));
    }
}
