/*
 * Parcelable creator for text messages. Creation goes to a helper that calls the protected Parcel
 * constructor, and array allocation goes to one that returns a typed array of the given size.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

final class TextImMessageCreator implements Parcelable.Creator<TextImMessage> {
    @Override
    public TextImMessage createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public TextImMessage[] newArray(int size) {
        return allocateArray(size);
    }

    public TextImMessage parseFromParcel(Parcel in) {
        return new TextImMessage(in);
    }

    public TextImMessage[] allocateArray(int size) {
        return new TextImMessage[size];
    }
}
