/*
 * Android Parcelable creator for the message kind: createFromParcel and newArray forward to
 * helpers that call the nested type's Parcel constructor or allocate a typed array.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

final class IMMessageTypeCreator implements Parcelable.Creator<IMMessage.IMMessageType> {
    @Override
    public IMMessage.IMMessageType createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public IMMessage.IMMessageType[] newArray(int size) {
        return allocateArray(size);
    }

    /**
     * Reads the single int written by the type's writeToParcel.
     */
    public IMMessage.IMMessageType parseFromParcel(Parcel in) {
        return new IMMessage.IMMessageType(in);
    }

    public IMMessage.IMMessageType[] allocateArray(int size) {
        return new IMMessage.IMMessageType[size];
    }
}
