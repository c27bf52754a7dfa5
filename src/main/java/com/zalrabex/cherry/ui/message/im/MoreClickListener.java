package com.zalrabex.cherry.ui.message.im;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    MoreClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tapping the title bar's right image opens the dialog from showMoreMenu.
        fragment.showMoreMenu();
    }
}
