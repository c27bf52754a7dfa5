/*
 * Delivers a list of GiftReceivedItem from an Rx stream to GiftReceivedFragment, sorted by the
 * items' natural order, but only while the fragment's activity is alive. An error shows a failure
 * toast and hands the fragment null, and completion does nothing.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.model.gift.data.GiftReceivedItem;

import java.util.Collections;
import java.util.List;

import rx.Observer;

class GiftReceivedObserver implements Observer<List<GiftReceivedItem>> {
    final GiftReceivedFragment fragment;

    GiftReceivedObserver(GiftReceivedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (fragment.isActivityAlive()) {
            fragment.showToast("获取礼物失败");
            // Calls the fragment directly, so the sort below is not run on null.
            fragment.onReceivedLoaded(null);
        }
    }

    @Override
    public void onNext(List<GiftReceivedItem> items) {
        onReceivedLoaded(items);
    }

    public void onReceivedLoaded(List<GiftReceivedItem> list) {
        if (fragment.isActivityAlive()) {
            Collections.sort(list);
            fragment.onReceivedLoaded(list);
        }
    }
}
