/*
 * Lets Android rebuild XQRichText objects from a Parcel. createFromParcel goes through
 * readRichText to XQRichText's Parcel constructor, and newArray returns an array of nulls of the
 * requested size.
 */
package com.zalrabex.cherry.model.xq.xqrichtext;

import android.os.Parcel;
import android.os.Parcelable;

final class XQRichTextCreator implements Parcelable.Creator {


  @Override
  public XQRichText createFromParcel(Parcel source) {
    return readRichText(source);
  }


  @Override
  public XQRichText[] newArray(int size) {
    return newRichTextArray(size);
  }


  public XQRichText readRichText(Parcel parcel) {
    return new XQRichText(parcel);

  }


  public XQRichText[] newRichTextArray(int size) {
    return new XQRichText[size];
  }
}
