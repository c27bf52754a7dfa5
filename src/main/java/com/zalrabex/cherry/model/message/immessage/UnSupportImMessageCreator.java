/*
 * Parcelable creator for the fallback message; createFromParcel and newArray delegate to helpers
 * that call the protected Parcel constructor or allocate an array of the requested length.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

final class UnSupportImMessageCreator implements Parcelable.Creator<UnSupportImMessage> {
    @Override
    public UnSupportImMessage createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public UnSupportImMessage[] newArray(int size) {
        return allocateArray(size);
    }

    public UnSupportImMessage parseFromParcel(Parcel in) {
        return new UnSupportImMessage(in);
    }

    public UnSupportImMessage[] allocateArray(int size) {
        return new UnSupportImMessage[size];
    }
}
