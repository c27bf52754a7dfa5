/*
 * First step of leaving a room. It closes the websocket, records the leave reason on the room and
 * sends the quit-room request. LeaveChannelCallback then handles step two.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.bar.BarRequests;
import logging.Logger;
import rx.Observable;
import rx.Subscriber;
import util.Pairs;

class LeaveChannelOnSubscribe implements Observable.OnSubscribe {

    final CRRoom room;
    final int reason;

    LeaveChannelOnSubscribe(CRRoom room, int reason) {
        this.room = room;
        this.reason = reason;
    }

    @Override
    public void call(Object o) {
        leaveChannel((Subscriber) o);
    }

    public void leaveChannel(Subscriber<? super Pairs.Pair<Boolean, Integer>> subscriber) {
        // The socket is closed before the server is asked, so no further room packets are handled
        // during the leave.
        room.closeWebsocket();
        // Stored on the room so the reason is still known when the SDK leave finishes later.
        room.leaveReason = reason;

        Logger.info(CRRoom.TAG, "leaveChannel# step one request leave channel");

        //请求退出bar
        BarRequests.quitRoom(room.getRoomId(), new LeaveChannelCallback(this, subscriber));
    }
}
