/*
 * Pairs a text body with an RTStyle and converts the pair to and from a JSON string and a Parcel.
 * In the JSON, "rc" holds the content and "rs" holds the nested style object. parseFrom and
 * toJsonContent signal any failure by returning null rather than throwing.
 */
package com.zalrabex.cherry.model.xq.xqrichtext;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.framework.utils.StringUtils;

import org.json.JSONObject;

public class XQRichText implements Parcelable {


  private static final String KEY_STYLE = "rs";
  private static final String KEY_CONTENT = "rc";

  private RTStyle style;
  private String content;

  public static final Parcelable.Creator<XQRichText> CREATOR = new XQRichTextCreator();


  public static XQRichText parseFrom(String richTextJson) {
    XQRichText xqRichText = null;
    // Null or empty input skips parsing, and the method returns null.
    if (!StringUtils.isEmpty(richTextJson)) {
      try {
        JSONObject jsonObject = new JSONObject(richTextJson);
        // If "rs" is absent, styleObject is null and RTStyle.parseFrom throws, so the catch leaves
        // the whole result null.
        JSONObject styleObject = jsonObject.optJSONObject(KEY_STYLE);
        String content = jsonObject.optString(KEY_CONTENT);
        RTStyle rtStyle = RTStyle.parseFrom(styleObject);
        xqRichText = new XQRichText(content, rtStyle);
      } catch (Exception e) {
      }
    }
    return xqRichText;
  }


  public XQRichText() {
  }

  public XQRichText(String content, RTStyle style) {
    this.content = content;
    this.style = style;
  }

  public String toJsonContent() {
    String jsonContent = null;
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put(KEY_CONTENT, this.content);
      // A null style throws here, which makes the method return null, so a style must be set
      // before serialising.
      jsonObject.put(KEY_STYLE, style.toJson());
      jsonContent = jsonObject.toString();
    } catch (Exception e) {
    }
    return jsonContent;
  }

  public RTStyle getStyle() {
    return style;
  }

  public void setStyle(RTStyle style) {
    this.style = style;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The style is written first as a nested Parcelable, and the Parcel constructor reads it back
    // first using RTStyle's class loader.
    dest.writeParcelable(this.style, flags);
    dest.writeString(this.content);
  }

  protected XQRichText(Parcel in) {
    this.style = in.readParcelable(RTStyle.class.getClassLoader());
    this.content = in.readString();
  }
}
