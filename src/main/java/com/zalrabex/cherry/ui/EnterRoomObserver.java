/*
 * Relays the outcome of an enter-room observable to the fragment's onJoinChannelResult, along with
 * the showAfterEnter flag it was built with. A failure is logged and reported as false with the
 * throwable. Each emitted value is logged and reported with a null error, and completion does
 * nothing.
 */
package com.zalrabex.cherry.ui;

import logging.Logger;

import rx.Observer;

class EnterRoomObserver implements Observer<Boolean> {
    final BaseFragment fragment;
    final boolean showAfterEnter;

    EnterRoomObserver(BaseFragment fragment, boolean showAfterEnter) {
        this.fragment = fragment;
        this.showAfterEnter = showAfterEnter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(BaseFragment.TAG, e, "enterRoom#onError:error:" + e.getMessage());
        fragment.onJoinChannelResult(false, e, showAfterEnter);
    }

    @Override
    public void onNext(Boolean aBoolean) {
        onEnterResult(aBoolean);
    }

    public void onEnterResult(Boolean aBoolean) {
        Logger.debug(BaseFragment.TAG, "enterRoom#onNext:aBoolean:" + aBoolean);
        fragment.onJoinChannelResult(aBoolean, null, showAfterEnter);
    }
}
