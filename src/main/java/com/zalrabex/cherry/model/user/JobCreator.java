/*
 * Parcelable creator for UserInfo.Job: it rebuilds a Job through its Parcel constructor, which
 * reads back the single int that Job writes.
 */
package com.zalrabex.cherry.model.user;

import android.os.Parcel;
import android.os.Parcelable;

final class JobCreator implements Parcelable.Creator<UserInfo.Job> {
    @Override
    public UserInfo.Job createFromParcel(Parcel source) {
        return new UserInfo.Job(source);
    }

    @Override
    public UserInfo.Job[] newArray(int size) {
        return new UserInfo.Job[size];
    }
}
