package com.zalrabex.cherry.ui.message.im;

import java.util.List;
import java.util.concurrent.Callable;

import app.chat.item.ChatItem;
import com.zalrabex.cherry.model.message.MessageRepository;
import service.ServiceLocator;

class LoadOlderMessagesCallable implements Callable {

    final ChatFragment fragment;

    LoadOlderMessagesCallable(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object call() throws Exception {
        return loadOlderMessages();
    }

    /**
     * Fetches up to 20 items keyed on the adapter's last item. With an empty adapter it starts
     * from message id 0 and timestamp 0. messageAdapter must already exist.
     */
    public List<ChatItem> loadOlderMessages() throws Exception {
        ChatItem last = fragment.messageAdapter.getLastMessage();
        String uniqueSession = fragment.peer.getPeerSession();
        long msgId = 0L;
        int timestamp = 0;
        if (last != null) {
            msgId = last.getMessage().getMsgId();
            timestamp = last.getMessage().getStamp();
        }
        MessageRepository messageMgr = ServiceLocator.get(MessageRepository.class);
        List<ChatItem> messageList = messageMgr.queryCommentMessages(uniqueSession, msgId, timestamp, 20);
        return messageList;
    }
}
