/*
 * Handles the server reply to the quit-room request, the first of two steps in leaving. On success
 * it stores the subscriber on the room as leaveSubscriber and asks the room to leave its SDK
 * channel. If the room cannot start that request, it emits (true, reason), completes and clears
 * the field at once. If quitting fails on the server, the subscriber gets a PMError.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.callback.ResultCallback;
import logging.Logger;
import rx.Subscriber;
import util.Pairs;

class LeaveChannelCallback implements ResultCallback<Boolean> {

    /**
     * Supplies the room and the leave reason that ends up in the emitted pair.
     */
    final LeaveChannelOnSubscribe owner;
    final Subscriber subscriber;

    LeaveChannelCallback(LeaveChannelOnSubscribe owner, Subscriber subscriber) {
        this.owner = owner;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.info(CRRoom.TAG, "leaveChannel# step one request quit bar success");
        // After an unsubscribe the SDK leave is never requested, so the room stays in the channel.
        if (subscriber.isUnsubscribed()) {
            //如果已经取消订阅，就返回
            Logger.info(CRRoom.TAG, "leaveChannel# step one request quit bar success, but subscriber is unsubscribed, cancel");
            return;
        }
        Logger.info(CRRoom.TAG, "leaveChannel# step two request leave channel sdk");

        // Stored before requestLeaveChannel runs, so the room already holds the subscriber it must
        // finish once the channel leave is done.
        owner.room.leaveSubscriber = subscriber;
        //请求sdk退出聊天室
        boolean success = owner.room.requestLeaveChannel();

        //如果请求失败，返回true
        if (!success) {
            Logger.error(CRRoom.TAG, "leaveChannel# step two request leave channel sdk, but faild");
            subscriber.onNext(Pairs.of(true, owner.reason));
            subscriber.onCompleted();
            // Cleared only on this failure path; on success the room keeps the subscriber until it
            // finishes the leave.
            owner.room.leaveSubscriber = null;
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // Step two is never attempted, so the SDK channel is not left.
        Logger.error(CRRoom.TAG, "leaveChannel# step one request quit bar success, but fail, finish leave bar");
        if (!subscriber.isUnsubscribed()) {
            subscriber.onError(new PMError("leaveChannel# step one request quit bar success, but fail, finish leave bar"));
        }
    }
}
