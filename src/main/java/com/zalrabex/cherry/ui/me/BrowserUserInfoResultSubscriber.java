/*
 * Receives a Boolean result and passes it to the fragment's setFollowIcon; completion and errors
 * do nothing, so after an error the icon stays as it was.
 */
package com.zalrabex.cherry.ui.me;

import rx.Observer;

class BrowserUserInfoResultSubscriber implements Observer<Boolean> {

    final BrowserUserInfoFragment fragment;

    BrowserUserInfoResultSubscriber(BrowserUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onNext(Boolean result) {
        handleResult(result);
    }

    public void handleResult(Boolean result) {
        fragment.setFollowIcon(result);
    }
}
