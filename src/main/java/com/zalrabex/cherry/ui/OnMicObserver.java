/*
 * Observes the result of a mic change request only for logging. Errors are logged with their
 * message and each emitted value at debug level, both under BaseActivity.TAG, and nothing else is
 * done with the result.
 */
package com.zalrabex.cherry.ui;

import logging.Logger;

import rx.Observer;

class OnMicObserver implements Observer<Boolean> {
    final MicSeatDialogListener presenter;

    OnMicObserver(MicSeatDialogListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(BaseActivity.TAG, "handleBaoOnMic#onError#error:" + e.getMessage());
    }

    @Override
    public void onNext(Boolean aBoolean) {
        onMicChanged(aBoolean);
    }

    public void onMicChanged(Boolean aBoolean) {
        Logger.debug(BaseActivity.TAG, "handleBaoOnMic#onNext#aBoolean:" + aBoolean);
    }
}
