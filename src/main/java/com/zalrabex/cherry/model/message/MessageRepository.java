/*
 * Declares the model API for querying chat items from IM and comment messages, saving a single IM
 * message, clearing messages by a string key, and listing system message sources.
 */
package com.zalrabex.cherry.model.message;

import com.zalrabex.cherry.model.message.immessage.IMMessage;

import java.util.List;

import app.model.ModelApi;
import app.chat.item.ChatItem;
import app.comment.CommentUserSource;

public interface MessageRepository extends ModelApi {
    List<ChatItem> queryImMessages(String s, long l, int i, int j);

    boolean saveImMessage(IMMessage imMessage);

    List<ChatItem> queryCommentMessages(String s, long l, int i, int j);

    void clearMessages(String s);

    List<CommentUserSource> getSystemMessages();
}
