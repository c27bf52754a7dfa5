/*
 * Handles a fresh bar sign fetched to renew the room's dynamic key. The key is stored only if the
 * reply is for the channel the room is in now. The subscriber learns through true or false whether
 * it was stored.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import com.zalrabex.cherry.model.error.PMError;

import app.bar.BarInfoHolder.BarInfo;
import app.callback.ResultCallback;
import logging.Logger;

import rx.Subscriber;

class RenewDynamicKeyCallback implements ResultCallback<BarInfo> {
    final RenewDynamicKeySubscribe parent;
    final Subscriber subscriber;

    RenewDynamicKeyCallback(RenewDynamicKeySubscribe parent, Subscriber subscriber) {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(BarInfo barInfo) {
        Logger.debug(CRRoom.TAG, "renewChannelDynamicKey# success response, barSign:" + barInfo.toString());
        // A reply whose channel id differs from the room's leaves the current key untouched and
        // counts as a normal false result, not an error.
        if(!parent.room.getChannelId().equals(barInfo.channelId)) {
            Logger.debug(CRRoom.TAG, "renewChannelDynamicKey# success response, but running instance channal id not equal, return;");
            subscriber.onNext(false);
            subscriber.onCompleted();
        } else {
            parent.room.setKeyInfo(barInfo);
            Logger.debug(CRRoom.TAG, "renewChannelDynamicKey# success response, success update sign key");
            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        Logger.warn(CRRoom.TAG, "renewChannelDynamicKey# fail response");
        // Any request failure is reported as a protocol error; the existing key is kept.
        subscriber.onError(new PMError(PMError.ERROR_PROTOCOL));
    }
}
