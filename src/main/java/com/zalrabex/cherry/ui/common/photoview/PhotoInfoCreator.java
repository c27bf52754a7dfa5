/*
 * Parcelable creator: rebuilds each PhotoInfo through its Parcel constructor and allocates arrays
 * of the requested size.
 */
package com.zalrabex.cherry.ui.common.photoview;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoInfoCreator implements Parcelable.Creator<PhotoInfo> {
	@Override
	public PhotoInfo createFromParcel(Parcel source) {
		return new PhotoInfo(source);
	}

	@Override
	public PhotoInfo[] newArray(int size) {
		return new PhotoInfo[size];
	}
}
