package com.zalrabex.cherry.daemon;

/**
 * Adapts each timer emission to RxHeartBeat.onTick. It casts the raw value to Long, so a non-Long
 * throws ClassCastException.
 */
final class HeartBeatTickAction implements functions.ObjectAction {
    private final AlarmScheduler.RxHeartBeat timer;

    private HeartBeatTickAction(final AlarmScheduler.RxHeartBeat timer) {
        this.timer = timer;
    }

    public static functions.ObjectAction create(final AlarmScheduler.RxHeartBeat timer) {
        return new HeartBeatTickAction(timer);
    }

    @Override
    public void call(final Object o) {
        timer.onTick((Long) o);
    }
}
