package com.zalrabex.cherry.ui.main;

/**
 * Forwards each call to requestStoragePermissions. The argument must be a Long, otherwise the cast
 * throws ClassCastException.
 */
final class MainActivityLongAction implements functions.ObjectAction {
    private final MainActivity activity;

    private MainActivityLongAction(MainActivity activity) {
        this.activity = activity;
    }

    public static functions.ObjectAction create(MainActivity activity) {
        return new MainActivityLongAction(activity);
    }
    private static functions.ObjectAction createCopy(MainActivity activity) {
        return new MainActivityLongAction(activity);
    }

    @Override
    public void call(Object op) {
        activity.requestStoragePermissions((Long) op);
    }
}
