/*
 * Second step of joining a channel. Once the enter-bar request returns a channel id, it records
 * the id on the room, connects the websocket, hands the join subscriber to the room and starts the
 * SDK join. The room keeps the subscriber so it can finish it when the SDK reports back.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.bar.BarRequests;
import app.callback.ResultCallback;
import logging.Logger;

class EnterBarCallback implements ResultCallback<String> {
    final RequestBarSignCallback parent;

    EnterBarCallback(RequestBarSignCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String channelId) {
        Logger.debug(CRRoom.TAG, "joinChannel# step two enter bar: request bar sign return, channelId:" + channelId);

        // A cancelled join stops here, before any room state changes.
        if (parent.subscriber.isUnsubscribed()) {
            Logger.debug(CRRoom.TAG, "joinChannel#requestRoomSign#requestEnterRoom# but subscriber is unsubscribed, cancel, return");
            return;
        }

        parent.parent.room.setChannelId(channelId);
        parent.parent.room.connectWebsocket();
        parent.parent.room.joinSubscriber = parent.subscriber;
        // If the SDK refuses to start the join, a quit request for the bar is sent and the
        // subscriber fails at once, without waiting for the quit reply.
        if (!parent.parent.room.joinChannel(channelId)) {
            Logger.debug(CRRoom.TAG, "joinChannel# step three sdk join channel: sdk join channel return false, finish join channel");
            BarRequests.quitRoom(parent.parent.item.getBarid(), new QuitChannelCallback(this));
            parent.subscriber.onError(new PMError("joinChannel# step three sdk join channel: sdk join channel return false, finish join channel"));
        }
        Logger.debug(CRRoom.TAG, "joinChannel#requestRoomSign#requestEnterRoom#joinChannelSdk#waiting sdk return");
    }

    @Override
    public void onFailure(int errorCode, String errMessage) {
        // The server's error code and message reach the subscriber inside the PMError.
        Logger.warn(CRRoom.TAG, "joinChannel# step two: request bar sign return, but faile, finish join channel");
        if (!parent.subscriber.isUnsubscribed()) {
            parent.subscriber.onError(new PMError(errorCode, errMessage));
        }
    }
}
