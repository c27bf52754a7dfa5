/*
 * Connects the pull-to-refresh frame to the chat fragment: each time a refresh begins, it logs the
 * event and calls loadMessages with false.
 */
package com.zalrabex.cherry.ui.message.im;

import com.chanven.lib.cptr.PtrFrameLayout;

import logging.Logger;

class RefreshHandler extends com.chanven.lib.cptr.PtrDefaultHandler {
    final ChatFragment fragment;

    RefreshHandler(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Logger.e("onRefreshBegin");
        fragment.loadMessages(false);
    }
}
