/*
 * Rx Action1 that receives the null value emitted after background init and passes it, cast to
 * Void, to BaseModel.onInitCompleted.
 */
package app.model;

import rx.functions.Action1;

final class InitFinishAction implements Action1 {
    private final BaseModel model;

    private InitFinishAction(BaseModel model) {
        this.model = model;
    }

    public static Action1 of(BaseModel model) {
        return new InitFinishAction(model);
    }

    @Override
    public void call(Object o) {
        final BaseModel baseModel = model;

        baseModel.onInitCompleted((Void) o);
    }
}
