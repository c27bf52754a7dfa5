/*
 * Holds one comment on an XQ post, built from a protocol HistoryCommentResponse item or a stored
 * CommentMessageEntity, and passed between Android components as a Parcelable. The raw content is
 * a JSON string. At construction, parseContent splits its rp flag into isReplay and its cm text
 * into commentContent, and buildXQCommentContentJson writes the same format when a comment is
 * sent. getUserIds supplies the user ids to look up for display.
 */
package com.zalrabex.cherry.model.xq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.DB.entity.CommentMessageEntity;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.framework.utils.StringUtils;
import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class XQCommentEntry implements Parcelable, UserIdsSource {

    /**
     * These keys are shared by buildXQCommentContentJson for writing and parseContent for reading,
     * so changing one without the other stops existing comments from decoding.
     */
    private static final String KEY_JSON_REPLAY = "rp";
    private static final String KEY_JSON_COMMENT = "cm";

    public XQCommentEntry() { }

    /**
     * Protocol items do not carry the XQ id, so the caller passes it; del is left at 0 here.
     */
    public XQCommentEntry(Protocol.HistoryCommentResponse.Content raw, long xqId) {
        this.msgId = raw.getMsgid();
        this.xqId = xqId;
        this.fromUserId = raw.getFromuserid();
        this.toUserId = raw.getTouserid();
        this.content = raw.getContent();
        this.stamp = raw.getStamp();
        parseContent();
    }

    /**
     * Unlike the protocol constructor, this one copies del from the stored entity.
     */
    public XQCommentEntry(CommentMessageEntity entity) {
        setMsgId(entity.getMsgId());
        setXqId(entity.getXinqingid());
        setFromUserId(entity.getFromId());
        setToUserId(entity.getToId());
        setContent(entity.getContent());
        setStamp(entity.getStamp());
        setDel(entity.getDel());
        parseContent();
    }

    private long msgId;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    private long xqId;

    public long getXqId() {
        return xqId;
    }

    public void setXqId(long xqId) {
        this.xqId = xqId;
    }

    private long fromUserId;

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    private long toUserId;

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    /**
     * The raw JSON text as sent and stored; the text meant for display is commentContent.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private int stamp;

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    private boolean isReplay = false;

    public boolean isReplay() {
        return isReplay;
    }

    public void setReplay(boolean replay) {
        isReplay = replay;
    }

    private String commentContent;

    public String getCommentContent() {
        return commentContent;
    }

    private UserInfo fromUserInfo;
    private UserInfo toUserInfo;
    /**
     * Copied from CommentMessageEntity; the protocol constructor leaves it at 0.
     */
    private int del;

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * Example: isReplay true with content "hi" gives a JSON object whose rp is true and cm is
     * "hi". If an exception occurs, the message is logged and null is returned.
     */
    public static String buildXQCommentContentJson(long replayId, boolean isReplay, String content) {
        String string = null;
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_JSON_REPLAY, isReplay);
            json.put(KEY_JSON_COMMENT, content);
            string = json.toString();
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
        return string;
    }

    /**
     * Returns null rather than an empty list when StringUtils.isEmpty reports rawList empty,
     * unlike the entity overload; entries whose del is 1 are skipped.
     */
    public static List<XQCommentEntry> parseFrom(List<Protocol.HistoryCommentResponse.Content> rawList, long xinqingId) {
        List<XQCommentEntry> entries = null;
        if (!StringUtils.isEmpty(rawList)) {
            entries = new ArrayList<>();
            for (Protocol.HistoryCommentResponse.Content content : rawList) {
                XQCommentEntry entry = new XQCommentEntry(content, xinqingId);
                if (entry.getDel() != 1)
                    entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * content must already be set. If it is null or not valid JSON, the exception is logged and
     * isReplay and commentContent keep their earlier values. A missing cm key gives an empty
     * string through optString.
     */
    private void parseContent() {
        try {
            JSONObject jsonObject = new JSONObject(content);
            isReplay = jsonObject.optBoolean(KEY_JSON_REPLAY);
            commentContent = jsonObject.optString(KEY_JSON_COMMENT);
        } catch (Exception e) {
            Logger.warn(e.getMessage());
        }
    }

    /**
     * Always returns a non-null list. The empty case is the immutable Collections.emptyList(), so
     * callers must not add to it. No del filtering is done here.
     */
    public static List<XQCommentEntry> parseFrom(List<CommentMessageEntity> entities) {
        List<XQCommentEntry> commentEntries;
        if (StringUtils.isEmpty(entities)) {
            commentEntries = Collections.emptyList();
        } else {
            commentEntries = new ArrayList<>();
            for (CommentMessageEntity commentMessageEntity : entities) {
                commentEntries.add(new XQCommentEntry(commentMessageEntity));
            }
        }
        return commentEntries;
    }

    /**
     * Lists only the nonzero ids, from first. Example: from 5 and to 0 gives [5]; from 0 and to 7
     * gives [7]; both 0 gives [0].
     */
    @Override
    public Long[] getUserIds() {
        Long[] ids;
        if (fromUserId != 0 && toUserId != 0) {
            ids = new Long[] {fromUserId, toUserId};
        } else if (fromUserId != 0) {
            ids = new Long[] {fromUserId};
        } else {
            ids = new Long[] {toUserId};
        }
        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor exactly. The boolean is written as one
     * byte, and the two UserInfo objects are written as nested parcelables, which may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.msgId);
        dest.writeLong(this.xqId);
        dest.writeLong(this.fromUserId);
        dest.writeLong(this.toUserId);
        dest.writeString(this.content);
        dest.writeInt(this.stamp);
        dest.writeInt(this.del);
        dest.writeByte(this.isReplay ? (byte) 1 : (byte) 0);
        dest.writeString(this.commentContent);
        dest.writeParcelable(this.fromUserInfo, flags);
        dest.writeParcelable(this.toUserInfo, flags);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them. commentContent is restored
     * directly, so parseContent is not run. UserInfo's class loader lets the nested parcelables be
     * recreated.
     */
    protected XQCommentEntry(Parcel in) {
        this.msgId = in.readLong();
        this.xqId = in.readLong();
        this.fromUserId = in.readLong();
        this.toUserId = in.readLong();
        this.content = in.readString();
        this.stamp = in.readInt();
        this.del = in.readInt();
        this.isReplay = in.readByte() != 0;
        this.commentContent = in.readString();
        this.fromUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.toUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild entries from a Parcel.
     */
    public static final Creator<XQCommentEntry> CREATOR = new XQCommentEntryCreator();
}
