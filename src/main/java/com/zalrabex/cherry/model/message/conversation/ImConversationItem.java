/*
 * Adapts one IM message to the conversation list view. Preview text and stamp come from the
 * wrapped message, the nickname comes from the optional user info, and avatar and unread count
 * come out fixed.
 */
package com.zalrabex.cherry.model.message.conversation;

import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.Preconditions;

public class ImConversationItem implements IConversationItem {


    private UserInfo userInfo;
    private IMMessage imMessage;

    public ImConversationItem(IMMessage imMessage) {
        // A null message is rejected up front, which lets the delegating getters below dereference
        // it without checks.
        Preconditions.checkNotNull(imMessage);
        this.imMessage = imMessage;
    }

    @Override
    public ConversationType getType() {

        return ConversationType.IM_MESSAGE;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public String getNickName() {
        // Null-safe: yields null when no user info is attached.
        return userInfo == null ? null : userInfo.getNickName();
    }

    @Override
    public String getDisplayContent() {
        return imMessage.getDisplayContent();
    }

    @Override
    public int getStamp() {
        return imMessage.getStamp();
    }
}
