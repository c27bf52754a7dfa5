/*
 * Rebuilds CRRoomItem objects from a Parcel for CRRoomItem.CREATOR; createFromParcel and newArray
 * forward to parseFromParcel and createArray, which use the protected Parcel constructor.
 */
package com.zalrabex.cherry.model.chatroom.data;

import android.os.Parcel;
import android.os.Parcelable;

final class CRRoomItemCreator implements Parcelable.Creator<CRRoomItem> {

  @Override
  public CRRoomItem createFromParcel(Parcel source) {
    return parseFromParcel(source);
  }

  @Override
  public CRRoomItem[] newArray(int size) {
    return createArray(size);
  }

  public CRRoomItem parseFromParcel(Parcel p) {
    return new CRRoomItem(p);
  }

  public CRRoomItem[] createArray(int size) {
    return new CRRoomItem[size];
  }
}
