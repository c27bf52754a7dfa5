/*
 * Rebuilds AccountInfo from a parcel through its protected Parcel constructor, and creates typed
 * arrays for the Parcelable framework.
 */
package com.zalrabex.cherry.model.account;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInfoCreator implements Parcelable.Creator<AccountInfo> {
    @Override
    public AccountInfo createFromParcel(Parcel in) {
        return new AccountInfo(in);
    }

    @Override
    public AccountInfo[] newArray(int size) {
        return new AccountInfo[size];
    }
}
