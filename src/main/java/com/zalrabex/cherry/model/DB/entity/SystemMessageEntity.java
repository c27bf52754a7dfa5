/*
 * Holds one system message from a sender id. parseFromContent and fromContent build it from
 * SyncSystemResponse content, and writeToParcel, the Parcel constructor and
 * SystemMessageEntityCreator move it through a Parcel. fromContent marks each parsed message
 * unread and stamps updated with the current time. The read field stores a Read ordinal, and
 * equals and hashCode use the same seven fields, so they stay consistent.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.Protocol;

import time.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemMessageEntity implements Parcelable, Serializable
{

    /**
     * Android looks up this public static field to rebuild instances from a Parcel.
     */
    public static final Creator<SystemMessageEntity> CREATOR = new SystemMessageEntityCreator();
    private Long id;
    private long msgId; //消息唯一ID
    private long fromId;
    private int stamp; //消息时间戳
    private int updated;
    private int read;
    private String content;
    /**
     * Copied from the content's type; typeToTypeMessage does not read it.
     */
    private int type;

    /**
     * Ordinals run from 0 to 3 in declaration order; no field in this class holds a Status.
     */
    public enum Status{
        MSG_NONE,
        MSG_SENDING,
        MSG_SENDED,
        MSG_FAILURE
    }

    /**
     * read stores these ordinals, UNREAD as 0 and READ as 1, so reordering the constants would
     * change the meaning of stored values.
     */
    public enum  Read{
        UNREAD,
        READ
    }

    /**
     * No-arg form used by fromContent, which then fills the fields through setters.
     */
    public SystemMessageEntity()
    {
    }

    public SystemMessageEntity(Long _id)
    {
        id = _id;
    }

    /**
     * The argument order differs from the field and Parcel order: type comes before stamp here.
     */
    public SystemMessageEntity(Long _id, long _msgID, long _fromId, int _type, int _stamp, String _content, int _read, int _updated)
    {
        id = _id;
        msgId = _msgID;
        fromId = _fromId;
        type = _type;
        stamp = _stamp;
        content = _content;
        read = _read;
        updated = _updated;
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

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }


    //从Protobuffer中解析内容
    public static List<SystemMessageEntity> parseFromContent(List<Protocol.SyncSystemResponse.Content> data)
    {
        // Returns null, not an empty list, for null or empty data; otherwise it returns one entity
        // per content in input order.
        List<SystemMessageEntity> contentList = null;
        if (data != null && data.size() != 0)
        {
            contentList = new ArrayList<>(data.size());
            for (Protocol.SyncSystemResponse.Content content : data)
            {
                SystemMessageEntity entity = fromContent(content);
                contentList.add(entity);
            }
        }
        return contentList;
    }

    //从Content转换
    public static SystemMessageEntity fromContent(Protocol.SyncSystemResponse.Content content){
        // updated takes TimeUtils.currentStamp() at parse time while stamp keeps the content's own
        // value; id stays null.
        SystemMessageEntity entity = new SystemMessageEntity();
        entity.setMsgId(content.getMsgid());
        entity.setFromId(content.getFromuserid());
        entity.setContent(content.getContent());
        entity.setStamp(content.getStamp());
        entity.setType(content.getType());
        entity.setUpdated(TimeUtils.currentStamp());
        entity.setRead(Read.UNREAD.ordinal());
        return entity;
    }

    public Protocol.TypeMessage typeToTypeMessage(){
        // Returns MESSAGE_SYSTEM for every instance, whatever the type field holds.
        return Protocol.TypeMessage.MESSAGE_SYSTEM;
    }

    @Override
    public String toString()
    {
        return "IMMessageEntity{" +
                "id=" + id +
                ", msgId=" + msgId +
                ", fromId=" + fromId +
                ", stamp=" + stamp +
                ", read=" + read +
                ", updated=" + updated +
                ", content=" + content +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o instanceof SystemMessageEntity)
        {
            SystemMessageEntity that = (SystemMessageEntity) o;
            // content is compared with equals, so it must be non-null on this instance; id may be null.
            // read is not compared.
            return this.stamp == that.stamp &&
                    this.fromId == that.fromId &&
                    this.msgId == that.msgId &&
                    this.updated == that.updated &&
                    this.content.equals(that.content) &&
                    (this.id == null ? that.id == null : this.id.equals(that.id)) &&
                    this.type == that.type;
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        //如果两个实例相等,必须拿得它们有一样的哈希码
        int result = id == null ? 0 : id.hashCode();
        // content must be non-null before this point. The long fields contribute only their
        // low 32 bits.
        result = 31 * result + (int) msgId;
        result = 31 * result + (int) fromId;
        result = 31 * result + content.hashCode();
        result = 31 * result + stamp;
        result = 31 * result + updated;
        // read is left out here as well as in equals, so marking a message read changes neither
        // its equality nor its hash, and the message can stay in a hash set.
        result = 31 * result + type;
        return result;
    }

    public byte[] getSendContent(){
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; writeValue tags the boxed id so that null
        // survives, and type goes last here.
        dest.writeValue(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.fromId);
        dest.writeInt(this.stamp);
        dest.writeString(this.content);
        dest.writeInt(this.read);
        dest.writeInt(this.updated);
        dest.writeInt(this.type);
    }

    protected SystemMessageEntity(Parcel in) {
        // Reads in writeToParcel's order, which differs from the full constructor's argument
        // order.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.msgId = in.readLong();
        this.fromId = in.readLong();
        this.stamp = in.readInt();
        this.content = in.readString();
        this.read = in.readInt();
        this.updated = in.readInt();
        this.type = in.readInt();
    }
}
