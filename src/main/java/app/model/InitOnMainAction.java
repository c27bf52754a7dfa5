/*
 * Rx OnSubscribe that hands each subscriber to BaseModel.runInitOnMain; BaseModel subscribes it on
 * the main-thread scheduler, so initOnMain runs there.
 */
package app.model;

import rx.Observable;
import rx.Subscriber;

final class InitOnMainAction implements Observable.OnSubscribe {
    private final BaseModel model;

    private InitOnMainAction(BaseModel model) {
        this.model = model;
    }

    public static Observable.OnSubscribe of(BaseModel model) {
        return new InitOnMainAction(model);
    }

    @Override
    public void call(Object o) {
        final BaseModel baseModel = model;

        baseModel.runInitOnMain((Subscriber) o);
    }
}
