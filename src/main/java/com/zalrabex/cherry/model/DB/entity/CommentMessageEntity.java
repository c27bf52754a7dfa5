/*
 * Holds one comment in memory and can be passed between Android components as a Parcel or
 * serialized. Instances come from the constructors, from sync-response protobuf entries through
 * parseFromContent, or from a Parcel written by writeToParcel. The fields are plain state with
 * getters and setters and no checks.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.Protocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Comment on an XQ (xinqingid) that can travel in a Parcel or be serialized. content is the raw
 * JSON text that XQCommentEntry parses. Rows with status 1 are left out by
 * DBInterface.queryCommentEntries.
 */
public class CommentMessageEntity implements Parcelable, Serializable {

    /**
     * Android looks up the Parcelable creator through a public static field with exactly this
     * name.
     */
    public static final Creator<CommentMessageEntity> CREATOR = new CommentMessageEntityCreator();
    /**
     * Boxed so it can be null, as it is for entities built by fromContent.
     */
    private Long id;
    private long msgId; //消息唯一ID
    private long xinqingid;
    private long fromId;
    private long toId;
    private String content;
    private int stamp; //消息时间戳
    private int del;
    private int status;

    public CommentMessageEntity() {
    }

    public CommentMessageEntity(Long id) {
        this.id = id;
    }

    /**
     * The full constructor takes every field in declaration order, the same order in which the
     * Parcel constructor reads them.
     */
    public CommentMessageEntity(Long id, long msgId, long xinqingid, long fromId, long toId, String content, int stamp, int del, int status) {
        this.id = id;
        this.msgId = msgId;
        this.xinqingid = xinqingid;
        this.fromId = fromId;
        this.toId = toId;
        this.content = content;
        this.stamp = stamp;
        this.del = del;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getXinqingid() {
        return xinqingid;
    }

    public void setXinqingid(long xinqingid) {
        this.xinqingid = xinqingid;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    //从Protobuffer中解析内容
    public static List<CommentMessageEntity> parseFromContent(List<Protocol.SyncCommentResponse.Content> data) {
        // Returns null, not an empty list, when data is null or empty, so callers must check for
        // null.
        List<CommentMessageEntity> contentList = null;
        if (data != null && data.size() != 0) {
            // Sized to data.size() and filled in input order, so result index i matches data index
            // i.
            contentList = new ArrayList<>(data.size());
            for (Protocol.SyncCommentResponse.Content content : data) {
                contentList.add(fromContent(content));
            }
        }
        return contentList;
    }

    /**
     * del and status start at 0, so a parsed comment is listed by queryCommentEntries.
     */
    private static CommentMessageEntity fromContent(Protocol.SyncCommentResponse.Content content) {
        // id is left null, so the entity has no key of its own yet.
        CommentMessageEntity entity = new CommentMessageEntity();
        // The protobuf field names differ: msgid, fromuserid and touserid feed msgId, fromId and
        // toId.
        entity.setMsgId(content.getMsgid());
        entity.setXinqingid(content.getXinqingid());
        entity.setFromId(content.getFromuserid());
        entity.setToId(content.getTouserid());
        entity.setContent(content.getContent());
        entity.setStamp(content.getStamp());
        return entity;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. Only id uses writeValue, so
        // it alone may be null.
        dest.writeValue(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.xinqingid);
        dest.writeLong(this.fromId);
        dest.writeLong(this.toId);
        // writeString also accepts null, which readString then returns as null.
        dest.writeString(this.content);
        dest.writeInt(this.stamp);
        dest.writeInt(this.del);
        dest.writeInt(this.status);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; a mismatch would shift every
     * later value. Example: swapping the readLong calls for xinqingid and fromId would put each id
     * in the other's field.
     */
    protected CommentMessageEntity(Parcel in) {
        // readValue gives back the boxed Long or the null that writeValue wrote.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.msgId = in.readLong();
        this.xinqingid = in.readLong();
        this.fromId = in.readLong();
        this.toId = in.readLong();
        this.content = in.readString();
        this.stamp = in.readInt();
        this.del = in.readInt();
        this.status = in.readInt();
    }
}
