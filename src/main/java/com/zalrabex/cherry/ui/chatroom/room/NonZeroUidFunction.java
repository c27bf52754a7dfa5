/*
 * Singleton Func1 in the volume pipeline that casts each item to Long and keeps it only when
 * MicSeatRtcEventHandler.isNonZero returns true.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import rx.functions.Func1;

final class NonZeroUidFunction
implements Func1 {
    private static final NonZeroUidFunction INSTANCE = new NonZeroUidFunction();

    private NonZeroUidFunction() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object object) {
        return MicSeatRtcEventHandler.isNonZero((Long)object);
    }
}
