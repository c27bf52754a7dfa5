package com.zalrabex.cherry.ui.me;

import rx.functions.Action1;

import java.util.List;

/**
 * Passes a list of collected ids to the adapter's requestXqEntries. Instances are built only through
 * create.
 */
final class NotifyMessageConsumer implements Action1<List<Long>> {
    private final NotifyMessageAdapter adapter;

    private NotifyMessageConsumer(NotifyMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public static Action1<List<Long>> create(NotifyMessageAdapter adapter) {
        return new NotifyMessageConsumer(adapter);
    }

    @Override
    public void call(List<Long> xqIds) {
        adapter.requestXqEntries(xqIds);
    }
}
