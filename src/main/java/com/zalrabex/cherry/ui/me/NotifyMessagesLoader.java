/*
 * Callable that fetches the system messages from the MessageRepository found through
 * ServiceLocator; the work runs on whatever thread calls it, and repository exceptions propagate
 * to that caller.
 */
package com.zalrabex.cherry.ui.me;

import app.comment.CommentUserSource;
import com.zalrabex.cherry.model.message.MessageRepository;
import service.ServiceLocator;

import java.util.List;
import java.util.concurrent.Callable;

class NotifyMessagesLoader implements Callable<List<CommentUserSource>> {

    final NotifyMessageActivity notifyActivity;

    NotifyMessagesLoader(NotifyMessageActivity notifyActivity) {
        this.notifyActivity = notifyActivity;
    }

    @Override
    public List<CommentUserSource> call() throws Exception {
        return loadMessages();
    }

    public List<CommentUserSource> loadMessages() throws Exception {
        // The repository is looked up again on every call rather than kept in a field.
        final MessageRepository messageRepository = ServiceLocator.getService(MessageRepository.class);
        return messageRepository.getSystemMessages();
    }

}
