package com.zalrabex.cherry.ui.chatroom.room;

import logging.Logger;
import rx.Observer;

/**
 * Logs the outcome of a forbidMic request. Nothing is shown to the user on a false result or on
 * an error.
 */
class DismissForbidMicLogObserver
implements Observer {
    final SeatMenuActionListener listener;

    DismissForbidMicLogObserver(SeatMenuActionListener seatMenuActionListener) {
        this.listener = seatMenuActionListener;
    }

    public void handleForbidResult(Boolean result) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "forbitMic#onNext#aBoolean:" + result);
    }

    @Override
    public void onNext(Object object) {
        this.handleForbidResult((Boolean)object);
    }

    @Override
    public void onCompleted() {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "forbitMic#onCompleted");
    }

    /**
     * If getMessage() returns null, the log line ends with the text "null".
     */
    @Override
    public void onError(Throwable throwable) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "forbitMic#onError#error:" + throwable.getMessage());
    }
}
