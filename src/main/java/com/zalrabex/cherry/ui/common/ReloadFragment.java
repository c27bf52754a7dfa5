/*
 * Builds one centred TextView showing status_reload, padded at the top from the "padding"
 * argument, and routes its click to the retryClickListener inherited from AbsStatusFragment.
 */
package com.zalrabex.cherry.ui.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrabex.cherry.R;

/** Status view after a failed load: a tap retries through the screen's retry listener. */
public class ReloadFragment extends AbsStatusFragment {

    /**
     * Only the padding goes into the arguments; onCreateView reads it back, so the fragment must
     * be made here.
     */
    public static ReloadFragment newInstance(int padding, int color) {
        ReloadFragment fragment = new ReloadFragment();
        Bundle args = new Bundle();
        args.putInt("padding", padding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, getArguments().getInt("padding"), 0, 0);
        view.setText(R.string.status_reload);
        view.setOnClickListener(retryClickListener);
        return view;
    }
}
