package com.zalrabex.cherry.ui.message.im;

import android.os.Bundle;

import java.util.List;

import app.chat.item.ChatItem;
import callback.ListResponseCallback;
import com.zalrabex.framework.utils.StringUtils;

class MessageLoadCallback extends ListResponseCallback<List<ChatItem>> {

    final ChatFragment fragment;

    MessageLoadCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Results are dropped if the fragment is being removed or its activity is gone. An empty list
     * (or one holding only rows already shown) leaves the adapter untouched.
     */
    @Override
    public void onSuccess(List<ChatItem> messageList, Bundle params) {
        if (fragment.isRemoving() || !fragment.isActivityAlive()) {
            return;
        }

        // Loads started by arrivals close together read from the same last row, so rows another
        // load has shown since are dropped.
        ChatItem last = fragment.messageAdapter.getLastMessage();
        while (last != null && !StringUtils.isEmpty(messageList)
                && messageList.get(0).getMessage().getMsgId() <= last.getMessage().getMsgId()) {
            messageList.remove(0);
        }
        if (!StringUtils.isEmpty(messageList)) {
            fragment.messageAdapter.appendMessages(messageList);
            fragment.mMessageList.scrollToPosition(fragment.messageAdapter.getItemCount());
        }

        if (fragment.messageAdapter.getItemCount() == 0) {

        }
    }
}
