package com.zalrabex.cherry.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the links of the page inside the fragment's WebView. */
class WebViewClientImpl extends WebViewClient {
    final WebFragment fragment;

    WebViewClientImpl(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
