/*
 * Shows a web page in a WebView under a top bar, taking the URL and title from setUrl/setTitle or
 * from the KEY_URL and KEY_TITLE arguments. onCreate copies an argument only into a field that is
 * still empty, so values set before onCreate win. Views are bound in onCreateView and set up in
 * initViews, which BaseFragment calls from onActivityCreated. There the top bar gets the title and
 * activity, the WebView gets JavaScript, zoom controls and two clients given this fragment, and
 * the URL is loaded.
 */
package com.zalrabex.cherry.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.framework.utils.StringUtils;

public class WebFragment extends BaseFragment {

    public static final String KEY_TITLE = "keyTitle";
    public static final String KEY_URL = "keyUrl";

    @BindView(R.id.topbar)
    DefaultTopbar topbar;

    @BindView(R.id.webview_progress)
    ProgressBar webviewProgress;
    @BindView(R.id.webView)
    WebView webView;

    private String title = null;
    private String url = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {

            if (StringUtils.isEmpty(url)) {
                url = args.getString(KEY_URL);
            }

            if (StringUtils.isEmpty(title)) {
                title = args.getString(KEY_TITLE);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
        // Before the views are bound only the field changes; initViews applies it to the top bar
        // later.
        if (topbar != null)
            topbar.setCenterText(title);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void initViews() {

        topbar.setCenterText(title);
        topbar.bindActivity(getActivity());
        topbar.setEnableConnectView(false);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.setWebChromeClient(new WebProgressChromeClient(this));

        // An empty url falls back to reading KEY_URL from the arguments again; if that is empty
        // too, nothing loads.
        if (TextUtils.isEmpty(url)) {
            Bundle arg = getArguments();
            if (arg != null) {
                String url = arg.getString(KEY_URL);
                loadUrl(url);
            }
        } else {
            loadUrl(url);
        }
    }

    private void loadUrl(String url) {
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    public void setUrl(String url) {
        // Only stores the value; once initViews has run, the page is not reloaded.
        this.url = url;

    }
}
