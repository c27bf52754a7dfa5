/*
 * Runnable that calls updateRipple on a RippleCircleImageView; the constructor is private, so
 * instances come from create.
 */
package com.zalrabex.cherry.ui.common.widget;

final class RippleCircleTask implements Runnable{
    private final RippleCircleImageView view;

    private RippleCircleTask(RippleCircleImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateRipple();
    }

    public static Runnable create(RippleCircleImageView view) {
        return new RippleCircleTask(view);
    }
}
