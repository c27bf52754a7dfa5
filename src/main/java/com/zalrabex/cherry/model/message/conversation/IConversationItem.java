/*
 * Common read-only view of a conversation list entry, tagged by a two-value type enum.
 */
package com.zalrabex.cherry.model.message.conversation;

public interface IConversationItem {

    enum ConversationType {
        IM_MESSAGE,
        SAY_HELLO
    }

    ConversationType getType();
    String getAvatar();
    int getUnreadCount();
    String getNickName();
    String getDisplayContent();
    int getStamp();
}
