/*
 * Rebuilds UpdateInfo objects from a Parcel through UpdateInfo's Parcel constructor, and allocates
 * typed arrays, as Android's Parcelable mechanism requires.
 */
package com.zalrabex.cherry.model.update;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {
        @Override
        public UpdateInfo createFromParcel(Parcel source) {
            return new UpdateInfo(source);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    }
