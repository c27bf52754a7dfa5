/*
 * Parcelable creator for the text content kind. Unparceling goes to a helper that invokes the
 * nested class's Parcel constructor, and array allocation goes to one that sizes a typed array.
 */
package com.zalrabex.cherry.model.message.immessage;

import android.os.Parcel;
import android.os.Parcelable;

final class TextContentTypeCreator implements Parcelable.Creator<TextImMessage.TextContentType> {
    @Override
    public TextImMessage.TextContentType createFromParcel(Parcel source) {
        return parseFromParcel(source);
    }

    @Override
    public TextImMessage.TextContentType[] newArray(int size) {
        return allocateArray(size);
    }

    /**
     * Reads the one int written by the kind's writeToParcel.
     */
    public TextImMessage.TextContentType parseFromParcel(Parcel in) {
        return new TextImMessage.TextContentType(in);
    }

    public TextImMessage.TextContentType[] allocateArray(int size) {
        return new TextImMessage.TextContentType[size];
    }
}
