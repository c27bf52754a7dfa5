/*
 * Receives the reply to the quit request sent after the SDK refused to join a channel. Both
 * outcomes are only logged, because the join subscriber has already been given an error.
 */
package com.zalrabex.cherry.model.chatroom.chatroom;

import app.callback.ResultCallback;
import logging.Logger;

class QuitChannelCallback implements ResultCallback<Boolean> {
    final EnterBarCallback parent;

    QuitChannelCallback(EnterBarCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Boolean result) {
        Logger.debug(CRRoom.TAG, "joinChannel# after sdk join channel fail, quit channel return");
    }

    @Override
    public void onFailure(int errCode, String errMessage) {
        Logger.warn(CRRoom.TAG, "joinChannel# after sdk join channel fail, quit channel return, but false");
    }
}
