/*
 * Base of the typed chat messages. The persisted content string holds a JSON envelope with a
 * numeric type and an inner content string, and subclasses fill that inner string with their own
 * JSON. Building from an entity copies the entity's fields and then parses the envelope. Sending
 * rebuilds the envelope from the current type and inner content and returns it as UTF-8 bytes. The
 * nested type class and its creator let the type travel through Android parcels, written after the
 * entity's own parcel data.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.protobuf.base.SequenceCounter;

import java.io.Serializable;

import logging.Logger;

import org.json.JSONObject;

public abstract class IMMessage extends IMMessageEntity implements Serializable {

    private static final String TAG = IMMessage.class.getSimpleName();

    protected static final String JSON_IM_MSG_TYPE = "type";
    protected static final String JSON_IM_MSG_CONTENT = "content";

    /**
     * Static, so one counter is shared by every IM message instance; getSeqMaker exposes it to
     * subclasses.
     */
    protected static SequenceCounter sSeqMaker = new SequenceCounter();

    /**
     * Numeric kind from the envelope's type key. It is null until parsed or set, and
     * genMessageContent throws IllegalArgumentException if it is still null.
     */
    protected IMMessageType imMsgType;
    /**
     * Inner content stored under the envelope's content key; subclasses keep their own JSON here.
     */
    protected String imContent;

    protected SequenceCounter getSeqMaker() {
        return sSeqMaker;
    }

    public IMMessageType getIMMessageType() {
        return imMsgType;
    }

    public void setIMMessageType(IMMessageType imMsgType) {
        this.imMsgType = imMsgType;
    }

    public abstract String getDisplayContent();

    public String getImContent() {
        return imContent;
    }

    public void setImContent(String imContent) {
        this.imContent = imContent;
    }

    /**
     * 刷新content, 具体由实现类开刷新完善
     */
    public void refreshIMContent() {
        // Lets subclasses regenerate the inner content from their typed fields; the base version
        // writes back the current value unchanged.
        setImContent(genIMContent());
    }

    protected String genIMContent() {
        return imContent;
    }

    public IMMessage() {
    }

    public IMMessage(IMMessageEntity entity) {
        setId(entity.getId());
        setMsgId(entity.getMsgId());
        setFromId(entity.getFromId());
        setToId(entity.getToId());
        setSessionKey(entity.getSessionKey());
        setStamp(entity.getStamp());
        setKey(entity.getKey());
        setTypeFake(entity.getTypeFake());
        setContent(entity.getContent());
        setStatus(entity.getStatus());
        setRead(entity.getRead());
        setUpdated(entity.getUpdated());
        setSend(entity.isSend());

        // Must run after setContent above because it reads the copied content string; subclass
        // constructors then parse imContent further.
        parseMsgContent();
    }

    protected void parseMsgContent() {
        try {
            JSONObject obj = new JSONObject(this.getContent());
            // optInt yields 0 for a missing or non-numeric type, so an envelope such as
            // {"content":"x"} comes out as SYSTEM.
            int type = obj.optInt(JSON_IM_MSG_TYPE);
            // optString gives an empty string, not null, when the content key is absent.
            String imContent = obj.optString(JSON_IM_MSG_CONTENT);

            this.imMsgType = new IMMessageType(type);
            this.imContent = imContent;

        } catch (Exception e) {
            Logger.e(TAG, "parseContent#error:" + e.getMessage());
        }

    }

    protected void genMessageContent() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(JSON_IM_MSG_TYPE, this.imMsgType.getIMMessageType());
            // A null inner content leaves the content key out, because org.json removes a key that
            // is put with a null value.
            jsonObject.put(JSON_IM_MSG_CONTENT, getImContent());

            // Overwrites the stored content, so call this only after the type and inner content
            // are final.
            this.setContent(jsonObject.toString());

            Logger.d(TAG, "genMessageContent:" + this.getContent());
        } catch (Exception e) {
            // Failures here surface as IllegalArgumentException rather than being logged.
            throw new IllegalArgumentException("IMMessageEntity genMessageContent : compose json failed, " + e);
        }
    }

    @Override
    protected byte[] getSendContent() {
        byte[] buffer = null;
        try {
            // Rebuilds the envelope first so the bytes reflect the current type and inner content.
            genMessageContent();

            buffer = getContent().getBytes("utf-8");
        } catch (Exception e) {
            Logger.e(TAG, "getSendContent#error:" + e.getMessage());
        }

        return buffer;
    }

    /**
     * Reads only the type key from an entity's envelope without building a message. A missing type
     * gives 0, and unparseable content throws IllegalArgumentException.
     */
    public static IMMessageType parseIMMessageType(IMMessageEntity imMessageEntity) {
        int type;
        try {
            JSONObject jsonObject = new JSONObject(imMessageEntity.getContent());
            type = jsonObject.optInt(JSON_IM_MSG_TYPE);

            return new IMMessageType(type);
        }catch (Exception e) {
            throw new IllegalArgumentException("IMMessageEntity genMessageContent : compose json failed, " + e);
        }
    }

    /**
     * Same as the entity overload but for a raw content string; for example, {"type":3} gives
     * IMAGE.
     */
    public static IMMessageType parseIMMessageType(String msgContent) {
        int type;
        try {
            JSONObject jsonObject = new JSONObject(msgContent);
            type = jsonObject.optInt(JSON_IM_MSG_TYPE);

            return new IMMessageType(type);
        }catch (Exception e) {
            throw new IllegalArgumentException("IMMessageEntity genMessageContent : compose json failed, " + e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads in exactly this sequence: entity data, then type, then inner
     * content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.imMsgType, flags);
        dest.writeString(this.imContent);
    }

    protected IMMessage(Parcel in) {
        super(in);
        this.imMsgType = in.readParcelable(IMMessageType.class.getClassLoader());
        this.imContent = in.readString();
    }

    /**
     * Mutable wrapper around the numeric message kind, parcelable so it can be embedded in the
     * message parcel.
     */
    public static class IMMessageType implements Parcelable {
        public static final int SYSTEM = 0; // 系统消息
        public static final int TEXT = 1; // 文字
        public static final int AUDIO = 2; // 音频
        public static final int IMAGE = 3; // 图片

        /**
         * Highest kind handled; isSupport compares against it.
         */
        private static final int SUPPORT_MAX = IMAGE;

        private int imType;

        public static IMMessageType from(int type) {
            return new IMMessageType(type);
        }

        public IMMessageType(int type) {
            this.imType = type;
        }

        public int getIMMessageType() {
            return imType;
        }

        public void setIMMessageType(int type) {
            this.imType = type;
        }

        /**
         * Only an upper bound is compared, so 3 passes and 4 fails, and negative values also pass.
         */
        public boolean isSupport() {
            return imType <= SUPPORT_MAX;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imType);
        }

        /**
         * Creation is handed to the package-level creator, which calls the protected Parcel
         * constructor.
         */
        public static final Creator<IMMessageType> CREATOR = new IMMessageTypeCreator();

        protected IMMessageType(Parcel in) {
            this.imType = in.readInt();
        }
    }

}
