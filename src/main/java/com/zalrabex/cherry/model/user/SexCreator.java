/*
 * Parcelable creator for UserInfo.Sex: it rebuilds a Sex through its Parcel constructor, which
 * reads back the single int that Sex writes.
 */
package com.zalrabex.cherry.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class SexCreator implements Parcelable.Creator<UserInfo.Sex> {
    @Override
    public UserInfo.Sex createFromParcel(Parcel source) {
        return new UserInfo.Sex(source);
    }

    @Override
    public UserInfo.Sex[] newArray(int size) {
        return new UserInfo.Sex[size];
    }
}
