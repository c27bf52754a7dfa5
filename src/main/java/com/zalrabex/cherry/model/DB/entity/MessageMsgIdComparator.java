/*
 * Orders ChatItem objects by the msgId of their message, largest first, and is used as a raw
 * Comparator that casts both arguments.
 */
package com.zalrabex.cherry.model.DB.entity;

import app.chat.item.ChatItem;

import java.util.Comparator;

//消息比较器(降序)
public class MessageMsgIdComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareByMsgId((ChatItem) lhs, (ChatItem) rhs);
    }

    public int compareByMsgId(ChatItem lhs, ChatItem rhs)
    {
        long lhsKey = lhs.getMessage().getMsgId();
        long rhsKey = rhs.getMessage().getMsgId();
        // Compares rather than subtracts, so extreme msgIds cannot overflow; e.g. 5 against 3
        // gives -1.
        if (lhsKey > rhsKey)
            return -1;
        if (lhsKey == rhsKey)
            return 0;
        else
            return 1;
    }
}
