/*
 * Builds a progress wheel centred in a frame whose top padding comes from the fragment's
 * arguments, which Android keeps when it recreates the fragment.
 */
package com.zalrabex.cherry.ui.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Status view while a screen loads: a progress wheel, with the given top padding. */
public class LoadingFragment extends AbsStatusFragment {

    /**
     * Create the fragment through this factory: onCreateView reads "padding" from getArguments(),
     * which is null for a fragment built without arguments.
     */
    public static LoadingFragment newInstance(int padding, int color) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putInt("padding", padding);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        root.setPadding(0, getArguments().getInt("padding"), 0, 0);
        // WRAP_CONTENT with CENTER gravity keeps the wheel at its natural size in the middle of
        // the area below the padding.
        root.addView(new ProgressBar(getContext()), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
