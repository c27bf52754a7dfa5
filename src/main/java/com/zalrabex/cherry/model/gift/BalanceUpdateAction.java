package com.zalrabex.cherry.model.gift;

import functions.ObjectAction;

/**
 * Adapts an ObjectAction payload into a call on the given GiftManager.
 */
final class BalanceUpdateAction implements ObjectAction {

    private final GiftManager manager;

    private BalanceUpdateAction(GiftManager model) {
        this.manager = model;
    }

    public static ObjectAction of(GiftManager model) {
        return new BalanceUpdateAction(model);
    }

    @Override
    public void call(Object o) {
        // The payload must be a Long, else ClassCastException; this goes through
        // loadGiftDataIfLoggedIn rather than loadGiftData.
        manager.loadGiftDataIfLoggedIn((Long) o);
    }
}
