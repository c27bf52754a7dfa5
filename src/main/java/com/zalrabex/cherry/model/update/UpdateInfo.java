/*
 * Holds the update announcement from the server. Callers only read it through its getters; there
 * are no setters. The force flag is kept as a raw int, and the text says any value other than 0
 * means a forced update. The Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
package com.zalrabex.cherry.model.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The newest version as the server announces it (JSON of version/1): name, code, release text,
 * APK url and MD5, and whether the update is forced (force != 0).
 */
public class UpdateInfo implements Parcelable {

    private String version;
    private int code;
    private String text;
    private String url;
    private String md5;
    private int force;

    public String getVersion() {
        return version;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Returns the raw value; the caller decides what counts as forced, for example 1 means forced
     * and 0 means optional.
     */
    public int getForce() {
        return force;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(version);
        dest.writeInt(code);
        dest.writeString(text);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(force);
    }

    public static final Parcelable.Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();

    /**
     * Reads String, int, String, String, String, int, matching writeToParcel. Swapping the three
     * strings would go unnoticed at runtime and silently mix up the text, url and md5.
     */
    public UpdateInfo(Parcel in) {
        this.version = in.readString();
        this.code = in.readInt();
        this.text = in.readString();
        this.url = in.readString();
        this.md5 = in.readString();
        this.force = in.readInt();
    }
}
