/*
 * Handles the kickoutUser result. Every callback is logged, and the same toast is shown when the
 * result is false or the request errors, but only while the component's activity is still alive.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;
import rx.Observer;

class KickoutObserver
implements Observer {
    final KickoutDialogListener listener;

    KickoutObserver(KickoutDialogListener kickoutDialogListener) {
        this.listener = kickoutDialogListener;
    }

    public void handleKickoutResult(Boolean result) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "onKickout#onNext#aBoolean:" + result);
        // A true result only logs; the toast needs both a live activity and a false result, so
        // showToast is never called once the activity is gone.
        if (this.listener.component.isActivityAlive() && !result) {
            this.listener.component.showToast("\u8e22\u4eba\u5931\u8d25");
        }
    }

    @Override
    public void onNext(Object object) {
        this.handleKickoutResult((Boolean)object);
    }

    @Override
    public void onCompleted() {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "onKickout#onCompleted");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "onKickout#onError");
        // The toast is shown without looking at the throwable, so every failure looks the same to
        // the user.
        if (this.listener.component.isActivityAlive()) {
            this.listener.component.showToast("\u8e22\u4eba\u5931\u8d25");
        }
    }
}
