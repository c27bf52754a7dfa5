/*
 * Makes a DebugWindow's debug text view visible and copies the current debugText into it. Nothing
 * happens when the view is null, and visibility is set only when it differs.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.view.View;

class ShowDebugTextRunnable implements Runnable {
    final DebugWindow window;

    ShowDebugTextRunnable(DebugWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (null != window.debugTextView) {
            if (window.debugTextView.getVisibility() != View.VISIBLE) {
                window.debugTextView.setVisibility(View.VISIBLE);
            }

            window.debugTextView.setText(window.debugText.toString());
        }
    }
}
