/*
 * Holds the display style of a rich text: a category, a colour string and a format version. It
 * converts between a compact JSON object with the keys "c", "cl" and "v" and an Android Parcel.
 * parseFrom and toJson use the same keys. The Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.zalrabex.cherry.model.xq.xqrichtext;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RTStyle implements Parcelable {

  public static final Creator<RTStyle> CREATOR = new RTStyleCreator();
  public static final int STYLE_BLACK = 1;
  public static final int STYLE_WHITE = 2;
  /**
   * Applies only to styles built with the no-argument constructor; parseFrom takes whatever the
   * JSON holds.
   */
  static final int VERSION = 1;
  static final String KEY_VERSION = "v";
  static final String KEY_CATEGORY = "c";
  static final String KEY_COLOR = "cl";
  private int category;
  private String color;
  private int version = VERSION;


  public static RTStyle parseFrom(JSONObject jsonObject) {
    // optInt gives 0 for a missing key, so absent fields never throw here. For example, {"c":1}
    // yields category 1 and version 0. A null jsonObject, however, throws.
    int category = jsonObject.optInt(KEY_CATEGORY);
    int version = jsonObject.optInt(KEY_VERSION);
    String color = jsonObject.optString(KEY_COLOR);
    RTStyle rtStyle = new RTStyle(category, color, version);
    return rtStyle;
  }

  public RTStyle(int category, String color, int version) {
    this.category = category;
    this.version = version;
    this.color = color;
  }

  public RTStyle() {
  }

  /**
   * Reads category, color, then version, which must stay in step with writeToParcel below.
   */
  protected RTStyle(Parcel in) {
    this.category = in.readInt();
    this.color = in.readString();
    this.version = in.readInt();
  }

  JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      // A put failure is swallowed, so the caller may get an object missing later keys.
      jsonObject.put(KEY_VERSION, version);
      jsonObject.put(KEY_CATEGORY, category);
      jsonObject.put(KEY_COLOR, color);
    } catch (Exception e) {
      //ignore...
    }
    return jsonObject;
  }

  public int getCategory() {
    return category;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.category);
    dest.writeString(this.color);
    dest.writeInt(this.version);
  }

}
