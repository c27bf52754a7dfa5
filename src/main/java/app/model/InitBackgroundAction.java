/*
 * Rx OnSubscribe that hands each subscriber to BaseModel.runInit, so background init runs on
 * whatever scheduler the observable is subscribed on; BaseModel uses the computation pool.
 */
package app.model;

import rx.Observable;
import rx.Subscriber;

final class InitBackgroundAction implements Observable.OnSubscribe {
    private final BaseModel model;

    private InitBackgroundAction(BaseModel model) {
        this.model = model;
    }

    public static Observable.OnSubscribe of(BaseModel model) {
        return new InitBackgroundAction(model);
    }

    @Override
    public void call(Object o) {
        final BaseModel baseModel = model;

        baseModel.runInit((Subscriber) o);
    }
}
