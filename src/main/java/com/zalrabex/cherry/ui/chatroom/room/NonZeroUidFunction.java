package com.zalrabex.cherry.ui.chatroom.room;

import functions.ObjectFunction;

/**
 * Stateless shared filter that keeps only non-zero uids. Its input must be a Long.
 */
final class NonZeroUidFunction
implements ObjectFunction {
    private static final NonZeroUidFunction INSTANCE = new NonZeroUidFunction();

    private NonZeroUidFunction() {
    }

    public static ObjectFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        return MicSeatRtcEventHandler.isNonZero((Long)object);
    }
}
