package app.model;

import functions.ObjectAction;

/**
 * Forwards the init result to onInitCompleted. The Void cast holds because runInit only emits
 * null.
 */
final class InitFinishAction implements ObjectAction {
    private final BaseModel model;

    private InitFinishAction(BaseModel model) {
        this.model = model;
    }

    public static ObjectAction of(BaseModel model) {
        return new InitFinishAction(model);
    }

    @Override
    public void call(Object o) {
        final BaseModel baseModel = model;

        baseModel.onInitCompleted((Void) o);
    }
}
