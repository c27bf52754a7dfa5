/*
 * Click handler that closes the screen by finishing the activity that hosts its SettingFragment.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

class SettingFinishClickListener implements View.OnClickListener {

    final SettingFragment fragment;

    SettingFinishClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
