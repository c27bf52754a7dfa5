/*
 * Runnable that hides a DebugWindow's debug text view as INVISIBLE, so it keeps its layout space.
 * It does nothing when that view is null and sets visibility only when it differs.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.view.View;

class HideDebugTextRunnable implements Runnable {
    final DebugWindow window;

    HideDebugTextRunnable(DebugWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (null != window.debugTextView) {
            if (window.debugTextView.getVisibility() != View.INVISIBLE) {
                window.debugTextView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
