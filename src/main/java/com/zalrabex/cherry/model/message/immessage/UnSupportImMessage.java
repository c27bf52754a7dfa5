/*
 * Fallback message for kinds that are not handled. It keeps the envelope fields parsed by the base
 * class and returns a fixed placeholder as its display content.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;

public class UnSupportImMessage extends IMMessage {

    public UnSupportImMessage() {
    }

    public UnSupportImMessage(IMMessageEntity entity) {
        super(entity);
    }

    @Override
    public String getDisplayContent() {
        return "【不支持该类型消息】";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected UnSupportImMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<UnSupportImMessage> CREATOR = new UnSupportImMessageCreator();

}
