/*
 * Parcelable creator for image messages; its two interface methods forward to helpers that call
 * the protected Parcel constructor or allocate an array of the requested size.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageImMessageCreator implements Parcelable.Creator<ImageImMessage> {
    @Override
    public ImageImMessage createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public ImageImMessage[] newArray(int size) {
        return allocateArray(size);
    }

    public ImageImMessage parseFromParcel(Parcel in) {
        return new ImageImMessage(in);
    }

    public ImageImMessage[] allocateArray(int size) {
        return new ImageImMessage[size];
    }
}
