package com.zalrabex.cherry.ui.me;

import app.comment.CommentUserSource;
import rx.functions.Func1;

/**
 * Stateless singleton that maps a message to the id returned by NotifyMessageAdapter.getXqId.
 */
final class NotifyMessageMapper implements Func1<CommentUserSource, Long> {
    private static final NotifyMessageMapper instance = new NotifyMessageMapper();

    private NotifyMessageMapper() {

    }

    public static Func1<CommentUserSource, Long> getInstance() {
        return instance;
    }

    @Override
    public Long call(CommentUserSource item) {
        return NotifyMessageAdapter.getXqId(item);
    }
}
