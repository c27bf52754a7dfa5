package com.zalrabex.cherry.ui.me;

import app.comment.CommentUserSource;
import functions.Mapper;

/**
 * Stateless singleton that maps a message to the id returned by NotifyMessageAdapter.getXqId.
 */
final class NotifyMessageMapper implements Mapper<CommentUserSource, Long> {
    private static final NotifyMessageMapper instance = new NotifyMessageMapper();

    private NotifyMessageMapper() {

    }

    public static Mapper<CommentUserSource, Long> getInstance() {
        return instance;
    }

    @Override
    public Long call(CommentUserSource item) {
        return NotifyMessageAdapter.getXqId(item);
    }
}
