/*
 * An Action1 adapter that casts its payload to Long and forwards it to GiftManager.loadGiftData; a
 * payload that is not a Long throws ClassCastException.
 */
package com.zalrabex.cherry.model.gift;

import rx.functions.Action1;

final class ScoreUpdateAction implements Action1 {

    private final GiftManager manager;

    private ScoreUpdateAction(GiftManager model) {
        this.manager = model;
    }

    public static Action1 of(GiftManager model) {
        return new ScoreUpdateAction(model);
    }

    @Override
    public void call(Object o) {
        manager.loadGiftData((Long) o);
    }
}
