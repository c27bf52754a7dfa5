package com.zalrabex.cherry.model.gift;

import rx.functions.Action1;

/**
 * Adapts an Action1 payload into a call on the given GiftManager.
 */
final class BalanceUpdateAction implements Action1 {

    private final GiftManager manager;

    private BalanceUpdateAction(GiftManager model) {
        this.manager = model;
    }

    public static Action1 of(GiftManager model) {
        return new BalanceUpdateAction(model);
    }

    @Override
    public void call(Object o) {
        // The payload must be a Long, else ClassCastException; this goes through
        // loadGiftDataIfLoggedIn rather than loadGiftData.
        manager.loadGiftDataIfLoggedIn((Long) o);
    }
}
