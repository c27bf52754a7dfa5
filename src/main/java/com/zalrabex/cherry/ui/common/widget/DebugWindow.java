package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

/**
 * Debug builds' log overlay: appendLog adds a line and shows the text on the handler's thread,
 * hiding it again a few seconds after the last line. Without a handler nothing is shown.
 */
public class DebugWindow {

    TextView debugTextView;
    final StringBuilder debugText = new StringBuilder();
    private final Runnable hideRunnable = new HideDebugTextRunnable(this);

    public DebugWindow(Context context) {
        debugTextView = new TextView(context);
    }

    public Handler getHandler() {
        return null;
    }

    public void appendLog(String msg) {
        Handler handler = getHandler();
        if (handler == null) {
            return;
        }
        debugText.append(msg).append('\n');
        handler.removeCallbacks(hideRunnable);
        handler.post(new ShowDebugTextRunnable(this));
        handler.postDelayed(hideRunnable, 5000);
    }
}
