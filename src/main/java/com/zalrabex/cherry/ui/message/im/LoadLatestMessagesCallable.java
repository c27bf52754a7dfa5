/*
 * Background task submitted by ChatFragment.loadMessages: it reads the adapter's first item and
 * the peer's session on the calling thread, then queries MessageRepository for up to 20 messages.
 * The reversed list is returned through the raw Callable for LoadMessagesCallback.
 */
package com.zalrabex.cherry.ui.message.im;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.item.ChatItem;
import com.zalrabex.cherry.model.message.MessageRepository;
import time.TimeUtils;
import service.ServiceLocator;

class LoadLatestMessagesCallable implements Callable {

    final ChatFragment fragment;

    LoadLatestMessagesCallable(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() throws Exception {
        return loadLatestMessages();
    }

    /**
     * Fetches up to 20 items keyed on the first shown item. With an empty adapter it starts from
     * Long.MAX_VALUE and the current time in seconds.
     */
    public List<ChatItem> loadLatestMessages() throws Exception {
        ChatItem first = fragment.messageAdapter.getFirstMessage();
        String uniqueSession = fragment.peer.getPeerSession();
        long msgId = Long.MAX_VALUE;
        int timestamp = TimeUtils.nowSeconds();
        if (first != null) {
            msgId = first.getMessage().getMsgId();
            timestamp = first.getMessage().getStamp();
        }
        MessageRepository messageMgr = ServiceLocator.get(MessageRepository.class);
        List<ChatItem> messageList = messageMgr.queryImMessages(uniqueSession, msgId, timestamp, 20);
        // The repository's list is reversed in place before it is returned.
        Collections.reverse(messageList);
        return messageList;
    }
}
