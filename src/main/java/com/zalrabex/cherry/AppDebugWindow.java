/*
 * Debug window whose Handler is the application's mainHandler field, which
 * CherryApplication.initDebugWindow creates before it constructs this window.
 */
package com.zalrabex.cherry;

import android.content.Context;
import android.os.Handler;

import com.zalrabex.cherry.ui.common.widget.DebugWindow;

class AppDebugWindow extends DebugWindow {
    final CherryApplication application;

    AppDebugWindow(CherryApplication application, Context ctx) {
        super(ctx);
        this.application = application;
    }

    @Override
    public Handler getHandler() {
        return application.mainHandler;
    }
}
