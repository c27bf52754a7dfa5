/*
 * Shows a count on BrowserUserInfoFragment. An emitted Integer is written through setXqCount, and
 * an error writes 0, each only while the fragment's activity is alive.
 */
package com.zalrabex.cherry.ui.me;

import rx.Observer;

class CountSubscriber implements Observer {
    final BrowserUserInfoFragment fragment;

    CountSubscriber(BrowserUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A failed load shows 0 rather than leaving the field with whatever it held before.
        if (fragment.isActivityAlive()) fragment.setXqCount(0);
    }

    @Override
    public void onNext(Object o) {
        Integer count = (Integer)o;
        updateCount(count);
    }

    public void updateCount(Integer count) {
        if (fragment.isActivityAlive()) fragment.setXqCount(count);
    }
}
