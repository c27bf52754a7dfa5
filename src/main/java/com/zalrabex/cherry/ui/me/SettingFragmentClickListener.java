/*
 * Debouncing ButterKnife listener for the settings screen; clicks that pass the base class call
 * SettingFragment.onClick, which takes no arguments, so the clicked view is not passed on.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingFragmentClickListener extends DebouncingOnClickListener {

    final SettingFragment$$ViewBinder binder;
    final SettingFragment fragment;

    SettingFragmentClickListener(SettingFragment$$ViewBinder binder, SettingFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick();
    }
}
