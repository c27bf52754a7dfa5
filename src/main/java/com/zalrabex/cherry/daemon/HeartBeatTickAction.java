/*
 * Raw Action1 that passes each value emitted by the heartbeat interval timer to
 * RxHeartBeat.onTick.
 */
package com.zalrabex.cherry.daemon;

import rx.functions.Action1;

final class HeartBeatTickAction implements Action1 {
    private final AlarmScheduler.RxHeartBeat timer;

    private HeartBeatTickAction(final AlarmScheduler.RxHeartBeat timer) {
        this.timer = timer;
    }

    public static Action1 create(final AlarmScheduler.RxHeartBeat timer) {
        return new HeartBeatTickAction(timer);
    }

    @Override
    public void call(final Object o) {
        // The cast holds because Observable.interval emits Long values.
        timer.onTick((Long) o);
    }
}
