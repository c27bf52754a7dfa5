/*
 * Image chat message whose inner content is a JSON object holding file id, local path, width and
 * height under short keys. Outgoing messages come from two static builders. Each stamps the
 * current time, sets one image field, then wraps the fields into the inner content and the
 * envelope. Incoming messages parse the inner JSON after the base constructor has unpacked the
 * envelope. The image URL is kept in memory and in parcels, but it is not written to or read from
 * the JSON.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;

import java.io.Serializable;

import logging.Logger;

import org.json.JSONObject;

public class ImageImMessage extends IMMessage implements Serializable {

    /**
     * Short keys of the inner JSON; stored messages are read back with these same keys.
     */
    private static final String KEY_IMAGE_FILE_ID = "fd";
    private static final String KEY_LOCAL_PATH = "lp";
    private static final String KEY_WIDTH = "w";
    private static final String KEY_HEIGHT = "h";

    private String imageFileId;
    /**
     * Not part of the inner JSON; it survives only through parceling or explicit setting.
     */
    private String imageUrl;

    private String localPath;

    private int width;
    private int height;

    public ImageImMessage() {
    }

    public ImageImMessage(IMMessageEntity entity) {
        super(entity);
        // Runs after super(entity), which has already filled imContent from the envelope.
        parseImageMessageContent();
    }

    public static ImageImMessage buildForSendWithFileID(String fileId,
                                                        long fromId,
                                                        long toId) {
        ImageImMessage message = new ImageImMessage();

        // Seconds since the epoch, narrowed to int and used for both stamp and updated time.
        int timeStamp = (int)(System.currentTimeMillis() / 1000);
        message.setFromId(fromId);
        message.setToId(toId);
        message.setUpdated(timeStamp);
        // Outgoing messages start out marked as read.
        message.setRead(1);
        message.setStamp(timeStamp);
        message.setStatus(1);

        message.setImageFileId(fileId);
        // Must follow setImageFileId so the wrapped JSON contains the id; width and height are
        // still 0 at this point.
        message.setImContent(message.genWrapMessageContent());
        message.setIMMessageType(IMMessageType.from(IMMessageType.IMAGE));
        message.setSend(true);
        message.buildSessionKey(true);
        // Last step: it packs the type and the inner JSON into the stored content, so both must
        // already be set.
        message.genMessageContent();

        return message;
    }

    public static ImageImMessage buildForSendWithLocalPath(String localPath,
                                                               long fromId,
                                                               long toId) {
        ImageImMessage message = new ImageImMessage();

        int timeStamp = (int)(System.currentTimeMillis() / 1000);
        message.setFromId(fromId);
        message.setToId(toId);
        message.setUpdated(timeStamp);
        message.setRead(1);
        message.setStamp(timeStamp);
        message.setStatus(1);

        message.setLocalPath(localPath);
        // Same sequence as the file-id builder, but here the file id is null, so its key is left
        // out of the wrapped JSON.
        message.setImContent(message.genWrapMessageContent());
        message.setIMMessageType(IMMessageType.from(IMMessageType.IMAGE));
        message.setSend(true);
        message.buildSessionKey(true);
        message.genMessageContent();

        return message;
    }

    private void parseImageMessageContent() {
        try {
            // Reads the inner content unpacked by the base constructor; if that is null or not
            // JSON, the error is logged and the fields stay at their defaults.
            JSONObject obj = new JSONObject(this.getImContent());
            // optString turns a missing key into an empty string, so a message built from a local
            // path reads back with an empty file id, not null.
            String imageFileId = obj.optString(KEY_IMAGE_FILE_ID);
            String localPath = obj.optString(KEY_LOCAL_PATH);

            // Missing dimensions read back as 0.
            int width = obj.optInt(KEY_WIDTH);
            int height = obj.optInt(KEY_HEIGHT);

            this.setWidth(width);
            this.setHeight(height);
            this.setImageFileId(imageFileId);
            this.setLocalPath(localPath);

        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * A null file id or local path leaves that key out, since put with a null value removes it; on
     * failure null is returned.
     */
    private String genWrapMessageContent() {

        String result = null;
        try {
            JSONObject msg = new JSONObject();
            msg.put(KEY_IMAGE_FILE_ID, imageFileId);
            msg.put(KEY_LOCAL_PATH, localPath);
            msg.put(KEY_WIDTH, width);
            msg.put(KEY_HEIGHT, height);
            result = msg.toString();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }

        return result;
    }

    public String getImageFileId() {
        return imageFileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    protected String genIMContent() {
        return genWrapMessageContent();
    }

    @Override
    public String getDisplayContent() {
        return "【图片】";
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected byte[] getSendContent() {
        // Refreshes the inner JSON before the base class wraps it, so width, height or id changes
        // made after building are sent.
        setImContent(genWrapMessageContent());

        return super.getSendContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.imageFileId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.localPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected ImageImMessage(Parcel in) {
        super(in);
        this.imageFileId = in.readString();
        this.imageUrl = in.readString();
        this.localPath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android finds this static field by name when unparceling.
     */
    public static final Parcelable.Creator<ImageImMessage> CREATOR = new ImageImMessageCreator();

}
