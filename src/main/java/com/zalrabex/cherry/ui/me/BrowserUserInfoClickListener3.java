/*
 * Debouncing ButterKnife click listener whose base class filters rapid repeat clicks before
 * doClick forwards the clicked view to BrowserUserInfoFragment.onClick.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BrowserUserInfoClickListener3 extends DebouncingOnClickListener {

    final BrowserUserInfoFragment$$ViewBinder binder;
    final BrowserUserInfoFragment fragment;

    BrowserUserInfoClickListener3(BrowserUserInfoFragment$$ViewBinder binder, BrowserUserInfoFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
