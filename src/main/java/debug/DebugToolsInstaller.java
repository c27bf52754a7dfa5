package debug;

import android.app.Application;
import android.webkit.WebView;

/**
 * Debug builds only (CherryApplication calls it under BuildConfig.DEBUG_FLAG): lets the web pages
 * the app shows be inspected from a desktop browser.
 */
public final class DebugToolsInstaller {
    private DebugToolsInstaller() {
    }

    public static void install(Application application) {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
