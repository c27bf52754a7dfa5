/*
 * Mirrors a WebView's loading progress on the fragment's webviewProgress bar. The bar is hidden
 * once progress reaches 100; otherwise it is made visible and set to the current value.
 */
package com.zalrabex.cherry.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {
    final WebFragment fragment;

    WebProgressChromeClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // When the fragment has no progress bar, the whole callback is skipped, including the
        // superclass call.
        if (fragment.webviewProgress != null) {
            if (newProgress == 100) {
                fragment.webviewProgress.setVisibility(View.GONE);
            } else {
                if (fragment.webviewProgress.getVisibility() == View.GONE)
                    fragment.webviewProgress.setVisibility(View.VISIBLE);
                fragment.webviewProgress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
