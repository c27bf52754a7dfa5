package util;

import rx.Subscriber;

/**
 * Subscribes for the side effects of an Observable and drops its items and errors.
 */
public class EmptySubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
