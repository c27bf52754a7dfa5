/*
 * Turns the reply to a query for the user's own room into one emission, caching the item on the
 * manager's myRoomItem first.
 */
package chatroom;

import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;

class MyRoomInfoCallback implements ResultCallback<CRRoomItem> {
    final ChatRoomManager service;
    final Subscriber subscriber;

    MyRoomInfoCallback(ChatRoomManager service, Subscriber subscriber) {
        this.service = service;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(CRRoomItem roomItem) {
        Logger.d(ChatRoomManager.TAG, "requestMyRoomInfo#success, roomItem:" + roomItem);
        service.myRoomItem = roomItem;
        subscriber.onNext(service.myRoomItem);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int i, String s) {
        Logger.d(ChatRoomManager.TAG, "requestMyRoomInfo#onFaild");
        // The error code and message are dropped, and the subscriber gets a PMError with a fixed
        // message.
        subscriber.onError(new PMError("faild"));
    }
}
