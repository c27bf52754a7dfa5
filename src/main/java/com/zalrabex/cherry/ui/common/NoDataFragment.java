/*
 * Builds one centred TextView, padded at the top from the arguments, whose click goes to the
 * retryClickListener inherited from AbsStatusFragment; every factory ends in the CharSequence
 * overload.
 */
package com.zalrabex.cherry.ui.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrabex.cherry.R;

/** Status view of an empty screen: the reason given, or the default text; a tap retries. */
public class NoDataFragment extends AbsStatusFragment {

    /**
     * No padding and a null reason, so the view shows status_no_data.
     */
    public static NoDataFragment newInstance() {
        // The cast picks the CharSequence overload directly, since null on its own would pick the
        // String one.
        return newInstance(0, (CharSequence) null);
    }

    public static NoDataFragment newInstance(int padding, String reason) {
        // Without the cast this call would pick the String overload again and recurse without end.
        return newInstance(padding, (CharSequence) reason);
    }

    public static NoDataFragment newInstance(int padding, CharSequence reason) {
        NoDataFragment fragment = new NoDataFragment();
        Bundle args = new Bundle();
        args.putInt("padding", padding);
        args.putCharSequence("reason", reason);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, getArguments().getInt("padding"), 0, 0);
        CharSequence reason = getArguments().getCharSequence("reason");
        // isEmpty covers both a missing reason and a zero-length one, so either falls back to
        // status_no_data.
        if (TextUtils.isEmpty(reason)) {
            view.setText(R.string.status_no_data);
        } else {
            view.setText(reason);
        }
        view.setOnClickListener(retryClickListener);
        return view;
    }
}
