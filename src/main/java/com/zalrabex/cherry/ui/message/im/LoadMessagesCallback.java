package com.zalrabex.cherry.ui.message.im;

import android.os.Bundle;

import app.chat.item.ChatItem;
import com.zalrabex.framework.utils.StringUtils;
import logging.Logger;
import callback.ListResponseCallback;

import java.util.List;

/**
 * Hands loaded chat items to the fragment. Whether to move to the end is fixed when the callback
 * is built.
 */
class LoadMessagesCallback extends ListResponseCallback<List<ChatItem>> {

    final ChatFragment fragment;
    final boolean scrollToEnd;

    LoadMessagesCallback(ChatFragment f, boolean end) {
        this.fragment = f;
        this.scrollToEnd = end;
    }

    @Override
    public void onSuccess(List<ChatItem> data, Bundle extra) {
        Logger.e("deliverResponse");
        // Drops the result once the fragment is being removed or its activity is gone, so no view
        // or adapter is touched after teardown.
        if (fragment.isRemoving() || !fragment.isActivityAlive()) return;
        fragment.mPtrFrame.refreshComplete();
        // mPtrFrame.refreshComplete() above runs even for null or empty data, which adds nothing.
        if (!StringUtils.isEmpty(data)) {
            fragment.messageAdapter.prependMessages(data);
            if (scrollToEnd) {
                // The count is read after prependMessages, so it includes the new items.
                fragment.mMessageList.scrollToPosition(fragment.messageAdapter.getItemCount());
            }
        }

        if (fragment.messageAdapter.getItemCount() == 0) {
        }
    }
}
