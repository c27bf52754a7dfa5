/*
 * Adapts MainActivity to an RxJava Action1: each call casts the emitted value to Long and hands it
 * to requestStoragePermissions on the held activity. A value of any other type throws
 * ClassCastException.
 */
package com.zalrabex.cherry.ui.main;

import rx.functions.Action1;

final class MainActivityLongAction implements Action1 {
    private final MainActivity activity;

    /**
     * The constructor is private, so instances come only from the static factories.
     */
    private MainActivityLongAction(MainActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(MainActivity activity) {
        return new MainActivityLongAction(activity);
    }
    private static Action1 createCopy(MainActivity activity) {
        return new MainActivityLongAction(activity);
    }

    @Override
    public void call(Object op) {
        activity.requestStoragePermissions((Long) op);
    }
}
