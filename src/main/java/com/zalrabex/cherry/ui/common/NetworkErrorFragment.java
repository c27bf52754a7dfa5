/*
 * A full-screen error page where a tap anywhere checks the network, then shows the unavailable
 * toast or runs the retry listener set through setRetryListener.
 */
package com.zalrabex.cherry.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrabex.cherry.R;
import com.zalrabex.framework.utils.NetworkUtils;

public class NetworkErrorFragment extends AbsStatusFragment {
    /**
     * Clicks anywhere on the view go to this listener: a retry while the network is up, the
     * network toast otherwise.
     */
    private View.OnClickListener ownRetryClickListener = this::onRetryClick;
    public static NetworkErrorFragment newInstance() {
        return new NetworkErrorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The container supplies layout params without attaching the view; the returned view is
        // what the fragment displays.
        View real = layoutInflater.inflate(R.layout.fragment_network_error, container, false);
        real.setOnClickListener(ownRetryClickListener);
        return real;
    }

    void onRetryClick(View v) {
        if (!NetworkUtils.isAvailable(getContext())) {
            showNetworkNotCapable();
        } else if (retryClickListener != null) {
            retryClickListener.onClick(v);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
