/*
 * Represents one instant message between two user ids. parseFromContent and fromContent build it
 * from sync-response content, toReq packs it into a SendIMRequest, and the Parcel methods move it
 * between Android components. fromContent works out direction, read state and the session key from
 * the ids, then marks the message as sent and stamps updated with the current time. writeToParcel
 * and the Parcel constructor must handle the thirteen fields in the same order, and
 * IMMessageEntityCreator calls that constructor to rebuild instances.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.ByteString;
import com.zalrabex.cherry.model.protobuf.Protocol;

import time.TimeUtils;
import logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMMessageEntity implements Parcelable, Serializable {

    /**
     * Values for status; fromContent sets STATUS_SENDED on every message it parses.
     */
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENDED = 2;
    public static final int STATUS_SEND_FAIL = 3;

    /**
     * Values for read; fromContent picks READ_READED for messages this user sent and READ_UNREAD
     * for received ones.
     */
    public static final int READ_UNREAD = 0;
    public static final int READ_READED = 1;
    /**
     * Android looks up this public static field to rebuild instances from a Parcel.
     */
    public static final Creator<IMMessageEntity> CREATOR = new IMMessageEntityCreator();
    /**
     * Boxed and nullable: fromContent leaves it null, and equals, hashCode and
     * writeValue/readValue all handle null.
     */
    private Long id;
    private long msgId; //消息唯一ID
    private long fromId;
    private long toId;
    private String sessionKey;
    private int stamp; //消息时间戳
    private int key; //消息序列
    /**
     * Boxed so it may be null; fromContent fills it from content.getFake().
     */
    private Integer typeFake;
    private int status;
    private int read;
    private int updated;
    private String content;
    /**
     * Set by fromContent and kept across parcelling, but the full constructor does not take it and
     * toString does not print it.
     */
    private boolean isSend;//是否为发送消息

    public IMMessageEntity() {

    }

    public IMMessageEntity(Long id) {
        this.id = id;
    }

    /**
     * Leaves isSend false, and stores sessionKey as given rather than rebuilding it from the ids.
     */
    public IMMessageEntity(Long id, long msgId, long fromId, long toId, String sessionKey, int stamp, int key, Integer typeFake, String content, int status, int read, int updated) {
        this.id = id;
        this.msgId = msgId;
        this.fromId = fromId;
        this.toId = toId;
        this.sessionKey = sessionKey;
        this.stamp = stamp;
        this.key = key;
        this.typeFake = typeFake;
        this.content = content;
        this.status = status;
        this.read = read;
        this.updated = updated;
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

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Integer getTypeFake() {
        return typeFake;
    }

    public void setTypeFake(Integer typeFake) {
        this.typeFake = typeFake;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
    public static List<IMMessageEntity> parseFromContent(List<Protocol.SyncIMResponse.Content> data, long fromId, long toId) {
        // Returns null, not an empty list, when data is null or empty, so callers must null-check.
        // Otherwise it returns one entity per content in input order, and logs each content at
        // debug level first.
        List<IMMessageEntity> contentList = null;
        if (data != null && data.size() != 0) {
            contentList = new ArrayList<IMMessageEntity>(data.size());

            for (Protocol.SyncIMResponse.Content content : data) {
                Logger.d("IMMessageEntity", "IMMessageEntity#content:" + content.getContent());
                IMMessageEntity entity = fromContent(content, fromId, toId);
                contentList.add(entity);
            }
        }
        return contentList;
    }

    //从Content转换
    public static IMMessageEntity fromContent(Protocol.SyncIMResponse.Content content, long fromId, long toId) {
        IMMessageEntity entity = new IMMessageEntity();
        entity.setMsgId(content.getMsgid());
        entity.setFromId(content.getFromuserid());
        // The entity's toId comes from the fromId argument, while the direction below comes from
        // comparing the content's sender with the toId argument.
        entity.setToId(fromId);
        entity.setKey(content.getKey());
        entity.setContent(content.getContent());
        entity.setTypeFake(content.getFake());
        entity.setStamp(content.getStamp());
        // Counts as sent when the content's fromuserid equals the toId argument; this flag then
        // sets the read state and the order of the session key.
        boolean send = entity.isSend(toId);
        entity.setSend(send);
        entity.setRead(send ? IMMessageEntity.READ_READED : IMMessageEntity.READ_UNREAD);
        // A sent message from 7 to 9 gets the key "7_9", and a received one from 9 to 7 also gets
        // "7_9", so both directions share one key.
        entity.buildSessionKey(send);
        entity.setStatus(STATUS_SENDED);
        // updated takes the parse time from TimeUtils.currentStamp(), while stamp keeps the
        // content's own value.
        entity.setUpdated(TimeUtils.currentStamp());
        Logger.e("entity:" + entity);
        return entity;
    }

    //组装公共参数到Protobuffer
    public Protocol.SendIMRequest toReq(String sessionKey) {
        // Uses the sessionKey argument rather than the field, and takes the payload bytes from the
        // overridable getSendContent(); msgId, stamp and typeFake are not sent.
        Protocol.SendIMRequest request = Protocol.SendIMRequest.newBuilder()
                .setSessionKey(sessionKey)
                .setFromUserId(fromId)
                .setToUserId(toId)
                .setKey(key)
                .setContent(ByteString.copyFrom(getSendContent()))
                .build();
        return request;
    }

    public int typeToTypeMessage() {
        // Returns 16 for every instance, without looking at typeFake or any other field.
        return 16;
    }

    @Override
    public String toString() {
        // Prints every field except isSend, with content in full; fromContent logs this string at
        // error level.
        return "IMMessageEntity{" +
                "id=" + id +
                ", msgId=" + msgId +
                ", fromId=" + fromId +
                ", toId=" + toId +
                ", sessionKey=" + sessionKey +
                ", stamp=" + stamp +
                ", key=" + key +
                ", typeFake=" + typeFake +
                ", status=" + status +
                ", read=" + read +
                ", updated=" + updated +
                ", content=" + content +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof IMMessageEntity) {
            IMMessageEntity that = (IMMessageEntity) o;
            // content and sessionKey are compared with equals, so they must be non-null on
            // this instance; id and typeFake may be null. isSend is not compared.
            return this.stamp == that.stamp &&
                    this.fromId == that.fromId &&
                    this.toId == that.toId &&
                    this.msgId == that.msgId &&
                    this.status == that.status &&
                    this.updated == that.updated &&
                    this.content.equals(that.content) &&
                    (this.id == null ? that.id == null : this.id.equals(that.id)) &&
                    this.sessionKey.equals(that.sessionKey) &&
                    (this.typeFake == null ? that.typeFake == null : this.typeFake.equals(that.typeFake)) &&
                    this.read == that.read &&
                    this.key == that.key;
        }
        return false;
    }

    @Override
    public int hashCode() {
        //如果两个实例相等,必须拿得它们有一样的哈希码
        // A message not yet stored has no id and a sent one no typeFake: both count as 0.
        // sessionKey and content must be non-null. The (int) cast keeps only the low 32 bits, so
        // 4294967297L contributes 1.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (int) msgId;
        result = 31 * result + (int) fromId;
        result = 31 * result + (int) toId;
        result = 31 * result + sessionKey.hashCode();
        result = 31 * result + content.hashCode();
        result = 31 * result + status;
        result = 31 * result + stamp;
        result = 31 * result + updated;
        result = 31 * result + (typeFake != null ? typeFake : 0);
        result = 31 * result + read;
        result = 31 * result + key;
        return result;
    }

    /**
     * For a sent message the peer is the recipient (toId), otherwise the sender (fromId); pass the
     * same flag that was given to buildSessionKey.
     */
    public long getPeerId(boolean isSend) {
        return isSend ? toId : fromId;
    }

    /**
     * Payload for toReq; it is protected and non-final so it can be overridden, and it returns
     * null here.
     */
    protected byte[] getSendContent() {
        return null;
    }

    //是否为发送消息，用fromId与userId判断
    public boolean isSend(long userId) {
        // Compares only fromId; toId is not checked.
        return fromId == userId;
    }

    public boolean isSend() {
        // Returns the stored flag, which can differ from isSend(long) if the ids or the flag
        // change later.
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    /**
     * Overwrites the sessionKey field as well as returning it: a sent message puts fromId first
     * and a received one puts toId first, e.g. fromId 9 and toId 7, received, gives "7_9".
     */
    public String buildSessionKey(boolean isSend) {
        sessionKey = isSend ? fromId + "_" + toId : toId + "_" + fromId;
        return sessionKey;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly; writeValue tags the boxed id and
        // typeFake so that null comes back as null, and isSend travels as one byte.
        dest.writeValue(this.id);
        dest.writeLong(this.msgId);
        dest.writeLong(this.fromId);
        dest.writeLong(this.toId);
        dest.writeString(this.sessionKey);
        dest.writeInt(this.stamp);
        dest.writeInt(this.key);
        dest.writeValue(this.typeFake);
        dest.writeString(this.content);
        dest.writeInt(this.status);
        dest.writeInt(this.read);
        dest.writeInt(this.updated);
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
    }

    protected IMMessageEntity(Parcel in) {
        // Reads fields in writeToParcel's order; any mismatch would shift every later value.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.msgId = in.readLong();
        this.fromId = in.readLong();
        this.toId = in.readLong();
        this.sessionKey = in.readString();
        this.stamp = in.readInt();
        this.key = in.readInt();
        this.typeFake = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = in.readString();
        this.status = in.readInt();
        this.read = in.readInt();
        this.updated = in.readInt();
        this.isSend = in.readByte() != 0;
    }


}
