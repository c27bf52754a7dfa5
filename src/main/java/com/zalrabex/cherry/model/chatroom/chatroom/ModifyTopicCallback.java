/*
 * Applies a successful room topic change. It stores the requested topic as the snapshot subject
 * and tells the listener, then emits the result and completes. A caller that has unsubscribed gets
 * nothing, but the local update still happens. A failure becomes a protocol PMError.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;

class ModifyTopicCallback implements ResultCallback<Boolean> {

    final ModifyTopicOnSubscribe owner;
    final Subscriber subscriber;

    ModifyTopicCallback(ModifyTopicOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.info(CRRoom.TAG, "modifyChatroomTopic# response return, success " + result);
        //更新本地
        owner.room.snapshot.setSubject(owner.topic);
        if (owner.room.listener != null) {
            owner.room.listener.onTopicChanged(owner.room.roomId, owner.topic);
        }

        // Placed after the local update, so unsubscribing does not stop the snapshot and listener
        // from changing.
        if (subscriber.isUnsubscribed()) {
            //如果已经取消订阅，就返回
            Logger.info(CRRoom.TAG, "modifyChatroomTopic# subscriber is unsubscribed, cancel");
            return;
        }

        subscriber.onNext(result);
        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int code, String message) {
        Logger.error(CRRoom.TAG, "modifyChatroomTopic# response return , but fail");
        if (!subscriber.isUnsubscribed()) {
            // Server failure details are replaced by the generic protocol error.
            subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
        }
    }
}
