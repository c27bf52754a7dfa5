/*
 * Applies the result of a room lock request. On success it sets the snapshot's locked flag to 1 if
 * the request carried a non-empty password and to 0 if not. It tells the listener the new lock
 * state, then emits the result and completes. A failure becomes a protocol PMError if the
 * subscriber is still subscribed.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import com.zalrabex.framework.utils.StringUtils;
import logging.Logger;
import rx.Subscriber;

class LockChatroomCallback implements ResultCallback<Boolean> {

    final LockChatroomOnSubscribe owner;
    final Subscriber subscriber;

    LockChatroomCallback(LockChatroomOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.info(CRRoom.TAG, "lockChatroom# response return, success " + result);
        //更新房间锁状态
        boolean prev = !StringUtils.isEmpty(owner.password);
        owner.room.snapshot.setLocked(prev ? 1 : 0);
        if (owner.room.listener != null) {
            owner.room.listener.onRoomLockChanged(owner.room.roomId, prev);
        }
        // Unlike onFailure, the emission here is not guarded by an unsubscribe check.
        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error(CRRoom.TAG, "lockChatroom# response return , but fail");
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
