/*
 * Static helpers that build and split session keys of the form "from_to" and turn stored IM
 * messages, database entities and comment entries into the items the UI lists. Each list method
 * maps its input element by element through the single-item method of the same kind, so an element
 * that the single-item method rejects shows up as a null entry. Message items are chosen by the
 * numeric type code: 1 gives a text item, 3 an image item and every other code a raw item.
 */
package com.zalrabex.cherry.model.message;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.model.message.immessage.UnSupportImMessage;
import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;

import app.chat.item.ChatItem;
import app.chat.item.ImageMessageItem;
import app.chat.item.RawMessageItem;
import app.chat.item.TextMessageItem;
import app.comment.CommentUserSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageConverter {

    /**
     * Joins the two ids with an underscore, e.g. from 5 and to 9 give "5_9"; parseSessionKey
     * reverses this.
     */
    public static String toSessionKey(long from, long to) {
        return from + "_" + to;
    }

    public static long[] parseSessionKey(String sessionKey) {
        if (StringUtils.isEmpty(sessionKey)) {
            throw new IllegalArgumentException("splitSessionKey error, cause by empty sessionKey");
        }
        // The limit of 2 keeps any further underscores in the second part, so "5_9_1" gives "5"
        // and "9_1"; a key with no underscore yields one part and is rejected below.
        String[] results = sessionKey.split("_", 2);
        if (StringUtils.isEmpty(results) || results.length != 2) {
            throw new IllegalArgumentException("splitSessionKey error, cause by empty sessionKey");
        }

        // Each part goes through AppUtils.parseLong with 0L as the second argument, so "5_9" gives
        // {5, 9}.
        long[] ret = new long[]{AppUtils.parseLong(results[0], 0L), AppUtils.parseLong(results[1], 0L)};

        return ret;
    }

    /**
     * Returns the second id, which is the to value passed to toSessionKey; a malformed key throws
     * IllegalArgumentException from parseSessionKey.
     */
    public static long parseSessionTargetId(String sessionKey) {
        long[] ret = parseSessionKey(sessionKey);

        return ret[1];
    }

    /**
     * IMMessage => ChatItem
     */
    public static List<ChatItem> toChatItems(List<IMMessage> messages) {
        List<ChatItem> ret;
        // Null or empty input returns the shared immutable empty list, so callers must not add to
        // the result.
        if (StringUtils.isEmpty(messages)) {
            ret = Collections.emptyList();
        } else {
            ret = new ArrayList();
            for (IMMessage imMessage : messages) {
                ret.add(toChatItem(imMessage));
            }
        }

        return ret;
    }

    public static List<ChatItem> toChatItemsFromEntities(List<IMMessageEntity> entities) {
        List<ChatItem> ret;
        if (StringUtils.isEmpty(entities)) {
            ret = Collections.emptyList();
        } else {
            ret = new ArrayList();
            for (IMMessageEntity entity : entities) {
                ret.add(toChatItemFromEntity(entity));
            }
        }

        return ret;
    }

    public static ChatItem toChatItem(IMMessage imMessage) {
        ChatItem ret;
        if (StringUtils.isEmpty(imMessage)) {
            ret = null;
        } else {
            // Type codes 0, 2 and any unknown code fall back to a raw item; 1 and 3 cast the
            // message to its text or image subclass, so a message whose code disagrees with its
            // class throws ClassCastException.
            switch (imMessage.getIMMessageType().getIMMessageType()) {
                case 0:
                    ret = new RawMessageItem(imMessage);
                    break;
                case 1:
                    ret = new TextMessageItem((TextImMessage) imMessage);
                    break;
                case 2:
                    ret = new RawMessageItem(imMessage);
                    break;
                case 3:
                    ret = new ImageMessageItem((ImageImMessage) imMessage);
                    break;
                default:
                    ret = new RawMessageItem(imMessage);
                    break;
            }
        }

        return ret;
    }

    public static ChatItem toChatItemFromEntity(IMMessageEntity imMessage) {
        ChatItem ret;
        if (StringUtils.isEmpty(imMessage)) {
            ret = null;
        } else {
            // The entity is first classified by IMMessage.parseIMMessageType and then wrapped in
            // the matching message class, with codes other than 1 and 3 wrapped as
            // UnSupportImMessage.
            switch (IMMessage.parseIMMessageType(imMessage).getIMMessageType()) {
                case 0:
                    ret = new RawMessageItem(new UnSupportImMessage(imMessage));
                    break;
                case 1:
                    ret = new TextMessageItem(new TextImMessage(imMessage));
                    break;
                case 2:
                    ret = new RawMessageItem(new UnSupportImMessage(imMessage));
                    break;
                case 3:
                    ret = new ImageMessageItem(new ImageImMessage(imMessage));
                    break;
                default:
                    ret = new RawMessageItem(new UnSupportImMessage(imMessage));
                    break;
            }
        }

        return ret;
    }

    public static CommentUserSource toCommentItem(XQCommentEntry entry) {
        return StringUtils.isEmpty(entry) ? null : new CommentUserSource(entry);
    }

    public static List<CommentUserSource> toCommentItems(List<XQCommentEntry> entries) {
        List<CommentUserSource> ret;
        if (StringUtils.isEmpty(entries)) {
            ret = Collections.emptyList();
        } else {
            ret = new ArrayList();
            for (XQCommentEntry commentEntry : entries) {
                ret.add(toCommentItem(commentEntry));
            }
        }
        return ret;
    }
}
