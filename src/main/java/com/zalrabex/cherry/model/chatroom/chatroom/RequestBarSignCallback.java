/*
 * First reply when joining a channel. With the bar sign in hand it checks the sign and stores it
 * as the room's key info. It then sends the enter-room request with the extra info and the current
 * user's nickname and hands on to EnterBarCallback.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.framework.utils.Preconditions;

import app.bar.BarInfoHolder.BarInfo;
import app.bar.BarRequests;
import app.callback.ResultCallback;
import logging.Logger;
import service.ServiceLocator;

import rx.Subscriber;

class RequestBarSignCallback implements ResultCallback<BarInfo> {
    final JoinChannelSubscribe parent;
    final Subscriber subscriber;

    RequestBarSignCallback(JoinChannelSubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(BarInfo bas) {
        Logger.debug(CRRoom.TAG, "joinChannel# step one request bar sign: request bar sign return, sign:" + bas.toString());
        // A cancelled join stops before the key is stored or the enter request is sent.
        if (subscriber.isUnsubscribed()) {
            Logger.debug(CRRoom.TAG, "joinChannel#requestRoomSign# but subscriber is unsubscribed, cancel, return");
            return;
        }
        Preconditions.checkBarSign(bas, bas.channelId, bas.sign);
        parent.room.setKeyInfo(bas);
        LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);
        // The nickname is read from the account held by the LoginProvider service.
        String nickName = loginProvider.getAccountInfo().getUserInfo().getNickName();
        BarRequests.enterRoom(parent.item.getBarid(), parent.extraInfo, nickName, new EnterBarCallback(this));
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        Logger.warn(CRRoom.TAG, "joinChannel# step one: request bar sign return, but fail, finish join channel. errorCode:" + errCode + ", message:" + errMessage);
        if (!subscriber.isUnsubscribed()) {
            // The server's error code and message are only logged; the subscriber gets a generic
            // PMError.
            subscriber.onError(new PMError("joinChannel# step one: request bar sign return, but fail, finish join channel"));
        }
    }
}
