package com.zalrabex.cherry.daemon;

import rx.Observable;
import rx.Subscriber;

/**
 * Adapts DaemonService.connectLink to an Observable.OnSubscribe. The raw subscriber argument is
 * cast to Subscriber.
 */
final class DaemonInitAction implements Observable.OnSubscribe {
    private final DaemonService service;

    private DaemonInitAction(final DaemonService service) {
        this.service = service;
    }

    public static Observable.OnSubscribe create(final DaemonService service) {
        return new DaemonInitAction(service);
    }

    @Override
    public void call(final Object subscriber) {
        service.connectLink((Subscriber) subscriber);
    }
}
