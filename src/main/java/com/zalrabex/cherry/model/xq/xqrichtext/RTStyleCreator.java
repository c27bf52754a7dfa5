/*
 * Lets Android rebuild RTStyle objects from a Parcel. createFromParcel goes through readStyle to
 * RTStyle's Parcel constructor, and newArray gives an array of nulls of the asked size.
 */
package com.zalrabex.cherry.model.xq.xqrichtext;

import android.os.Parcel;
import android.os.Parcelable;

final class RTStyleCreator implements Parcelable.Creator {


  @Override
  public RTStyle createFromParcel(Parcel source) {
    return readStyle(source);
  }


  @Override
  public RTStyle[] newArray(int size) {
    return newStyleArray(size);
  }


  public RTStyle readStyle(Parcel parcel) {
    return new RTStyle(parcel);

  }


  public RTStyle[] newStyleArray(int size) {
    return new RTStyle[size];
  }
}
