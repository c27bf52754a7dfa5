/*
 * Text chat message whose inner content is JSON holding a content kind under "ct" and the text
 * under "tc". buildForSend fills the envelope fields, wraps the text into inner JSON and then into
 * the stored envelope. The entity constructor reverses this by parsing the inner JSON after the
 * base class has unpacked the envelope. getSendContent rewraps the current text on each call, and
 * the display content is the raw text.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.message.MessageConverter;

import java.io.Serializable;

import logging.Logger;

import org.json.JSONObject;

public class TextImMessage extends IMMessage implements  Serializable {

    private static final String TAG = TextImMessage.class.getSimpleName();

    private static final String KEY_CONTENT_TYPE = "ct";
    private static final String KEY_TEXT_CONTENT = "tc";

    /**
     * Null unless set; when null, the ct key is omitted from the inner JSON.
     */
    private TextContentType mContentType;
    private String mTextContent;

    public TextImMessage() {
    }

    public TextImMessage(IMMessageEntity entity) {
        super(entity);
        parseTextMessageContent();
    }

    public static TextImMessage buildForSend(TextContentType contentType, String textContent, long fromId, long toId) {
        TextImMessage msg = new TextImMessage();

        // Seconds since the epoch as int, shared by the updated time and the stamp.
        int updatedTime = (int)(System.currentTimeMillis() / 1000);
        msg.setFromId(fromId);
        msg.setToId(toId);
        msg.setUpdated(updatedTime);
        msg.setRead(1);
        msg.setStamp(updatedTime);
        msg.setStatus(1);

        msg.setContentType(contentType);
        msg.setTextContent(textContent);
        // Must follow the two setters above so the wrapped JSON contains them.
        msg.setImContent(msg.genWrapMessageContent());
        msg.setIMMessageType(IMMessageType.from(IMMessageType.TEXT));
        msg.setSend(true);
        // The session key is derived from the sender and receiver ids by the converter.
        msg.setSessionKey(MessageConverter.toSessionKey(fromId, toId));
        // Packs type TEXT and the inner JSON into the stored content, so it must come last.
        msg.genMessageContent();

        return msg;
    }

    private void parseTextMessageContent() {
        try {
            JSONObject obj = new JSONObject(this.getImContent());
            // optInt returns 0 for a missing or non-numeric ct.
            int contentType = obj.optInt(KEY_CONTENT_TYPE);
            // Missing text becomes an empty string rather than null.
            String textContent = obj.optString(KEY_TEXT_CONTENT);

            this.setTextContent(textContent);
            this.setContentType(TextContentType.from(contentType));

        } catch (Exception e) {
            // Parse failures are only logged, leaving the kind and text null.
            Logger.e(TAG, e.getMessage());
        }
    }

    private String genWrapMessageContent() {

        String result = null;
        try {
            JSONObject msg = new JSONObject();
            // Skipped when no kind is set, so the JSON then has only tc; reading it back yields
            // FACE, because optInt defaults to 0.
            if (this.mContentType !=null) {
                msg.put(KEY_CONTENT_TYPE, mContentType.getContentType());
            }
            // A null text leaves tc out, because put with a null value removes the key.
            msg.put(KEY_TEXT_CONTENT, mTextContent);
            result = msg.toString();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

        return result;
    }

    public TextContentType getContentType() {
        return mContentType;
    }

    public void setContentType(TextContentType contentType) {
        this.mContentType = contentType;
    }

    public String getTextContent() {
        return mTextContent;
    }

    public void setTextContent(String textContent) {
        this.mTextContent = textContent;
    }

    @Override
    protected String genIMContent() {

        return genWrapMessageContent();
    }

    @Override
    public byte[] getSendContent() {
        // Rewraps the current kind and text so edits made after building are sent.
        setImContent(genWrapMessageContent());

        return super.getSendContent();
    }

    @Override
    public String getDisplayContent() {
        // Null until the text is set or parsed.
        return mTextContent;
    }

    /**
     * Mutable parcelable wrapper for the numeric text kind.
     */
    public static class TextContentType implements Parcelable {
        public static final int FACE = 0; // 表情
        public static final int MIX_EMOJI = 1; // 图文混排
        public static final int NORMAL = 2; // 文字

        /**
         * isSupport accepts values up to this one: 2 passes and 3 fails.
         */
        private static final int MAX_SUPPORT = NORMAL;

        private int contentType;

        public static TextContentType normal() {
            return TextContentType.from(NORMAL);
        }

        public static TextContentType mixedEmoji() {
            return TextContentType.from(MIX_EMOJI);
        }

        public static TextContentType face() {
            return TextContentType.from(FACE);
        }

        /**
         * Allocates a new wrapper on each call, so compare kinds with getContentType rather than
         * ==.
         */
        public static TextContentType from(int type) {
            return new TextContentType(type);
        }


        public TextContentType(int type) {
            this.contentType = type;
        }

        public int getContentType() {
            return contentType;
        }

        public void setContentType(int type) {
            this.contentType = type;
        }

        public boolean isSupport() {
            return contentType <= MAX_SUPPORT;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.contentType);
        }

        public static final Creator<TextContentType> CREATOR = new TextContentTypeCreator();

        protected TextContentType(Parcel in) {
            this.contentType = in.readInt();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.mContentType, flags);
        dest.writeString(this.mTextContent);
    }

    protected TextImMessage(Parcel in) {
        super(in);
        // The kind's class loader lets its creator be found; a kind written as null reads back as
        // null.
        this.mContentType = in.readParcelable(TextContentType.class.getClassLoader());
        this.mTextContent = in.readString();
    }

    public static final Creator<TextImMessage> CREATOR = new TextImMessageCreator();

}
