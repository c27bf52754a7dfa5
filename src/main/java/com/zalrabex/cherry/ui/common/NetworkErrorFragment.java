package com.zalrabex.cherry.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrabex.cherry.R;

public class NetworkErrorFragment extends AbsStatusFragment {
    /**
     * Clicks anywhere on the view go to this listener. The inherited retryClickListener is not
     * attached here.
     */
    private View.OnClickListener retryClickListener2 = new IDaemonService(this);
    public static NetworkErrorFragment newInstance() {
        return new NetworkErrorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The container supplies layout params but the view is not attached to it; the fragment
        // manager adds it.
        View real = layoutInflater.inflate(R.layout.fragment_network_error, container, false);
        real.setOnClickListener(retryClickListener2);
        return real;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
