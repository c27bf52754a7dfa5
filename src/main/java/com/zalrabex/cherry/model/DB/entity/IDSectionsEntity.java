package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Synced message id ranges of one message type, one row per type. type holds the
 * Protocol.TypeMessage number (16 IM, 32 comment, 48 system) and sections the ranges as written
 * by range.IdSections.
 */
public class IDSectionsEntity implements Parcelable, Serializable {

    public static final Creator<IDSectionsEntity> CREATOR = new IDSectionsEntityCreator();
    private Long id;
    private int type;
    private String sections;

    public IDSectionsEntity() {
    }

    public IDSectionsEntity(Long id) {
        this.id = id;
    }

    public IDSectionsEntity(Long id, int type, String sections) {
        this.id = id;
        this.type = type;
        this.sections = sections;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly. writeValue keeps a null id.
        dest.writeValue(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.sections);
    }

    protected IDSectionsEntity(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readInt();
        this.sections = in.readString();
    }
}
