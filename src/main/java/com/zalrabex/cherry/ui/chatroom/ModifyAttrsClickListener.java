/*
 * Routes a view click to ChatroomModifyAttrsFragment.onConfirmClick, passing along the clicked
 * view. The listener holds the fragment for as long as it stays attached; create and obtain each
 * build a fresh listener.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

final class ModifyAttrsClickListener implements View.OnClickListener {
    private final ChatroomModifyAttrsFragment fragment;

    private ModifyAttrsClickListener(ChatroomModifyAttrsFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ChatroomModifyAttrsFragment
                                                              fragment) {
        return new ModifyAttrsClickListener(fragment);
    }

    private static View.OnClickListener obtain(ChatroomModifyAttrsFragment fragment) {
        return new ModifyAttrsClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onConfirmClick(v);
    }
}
