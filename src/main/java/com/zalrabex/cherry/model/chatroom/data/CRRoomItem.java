/*
 * Holds one chat room's listing data as a Parcelable value, so it can be written to and read back
 * from an Android Parcel. It is filled either by copying a CRRoomSnapshot or by reading a Parcel
 * through CRRoomItemCreator, which calls the protected Parcel constructor. Name and subject are
 * stored in encoded form and are decoded only on demand. As a UserIdsSource it reports only the
 * owner's id.
 */
package com.zalrabex.cherry.model.chatroom.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.framework.utils.TextCodec;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CRRoomItem implements Parcelable, UserIdsSource {

  private long barid;
  private long owner;
  private String name;
  private String subject;
  private int locked;
  private int online;
  private int mode;
  private String address;
  private List<Long> officer;

  /**
   * Copies every field from the snapshot. The officer list goes into a new ArrayList, so later
   * changes to the snapshot's list do not show here. The ArrayList constructor throws
   * NullPointerException if the snapshot's officer list is null.
   */
  public CRRoomItem(CRRoomSnapshot snapshot) {
    this.barid = snapshot.getBarid();
    this.owner = snapshot.getOwner();
    this.name = snapshot.getName();
    this.subject = snapshot.getSubject();
    this.locked = snapshot.getLocked();
    this.online = snapshot.getOnline();
    this.mode = snapshot.getMode();
    this.address = snapshot.getAddress();
    this.officer = new ArrayList<>(snapshot.getOfficer());
  }

  public long getBarid() {
    return barid;
  }

  /**
   * Takes an int and widens it into the long field, so ids beyond the int range can only arrive
   * through the snapshot or a Parcel.
   */
  public void setBarid(int barid) {
    this.barid = barid;
  }

  public long getOwner() {
    return owner;
  }

  public void setOwner(long owner) {
    this.owner = owner;
  }

  public String getName() {
    return name;
  }

  /**
   * Returns null for a null or empty name instead of passing it to TextCodec.decode; otherwise
   * returns the decoded text.
   */
  public String getDecodedName() {
    return (StringUtils.isEmpty(name)) ? null : TextCodec.decode(name);
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSubject() {
    return subject;
  }

  public String getDecodedSubject() {
    return (StringUtils.isEmpty(subject)) ? null : TextCodec.decode(subject);
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public int getLocked() {
    return locked;
  }

  public void setLocked(int locked) {
    this.locked = locked;
  }

  /**
   * Only the value 1 counts as locked; 0, 2 or any other value reads as unlocked.
   */
  public boolean isLocked() {
    return locked == 1;
  }

  public int getOnline() {
    return online;
  }

  public void setOnline(int online) {
    this.online = online;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public List<Long> getOfficer() {
    return officer;
  }

  public void setOfficer(List<Long> officer) {
    this.officer = officer;
  }

  /**
   * Returns a one-element array holding only the owner; officers are not included.
   */
  @Override
  public Long[] getUserIds() {
    return new Long[]{owner};
  }

  @Override
  public String toString() {
    return "CRRoomItem{"
        + "barid="
        + barid
        + ", owner="
        + owner
        + ", name='"
        + name
        + '\''
        + ", subject='"
        + subject
        + '\''
        + ", locked="
        + locked
        + ", online="
        + online
        + ", mode="
        + mode
        + ", address='"
        + address
        + '\''
        + ", officer="
        + officer
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The field order here must match the read order in the Parcel constructor exactly. Parcel
    // values carry no names, so swapping two writes of the same type would silently mix fields.
    dest.writeLong(this.barid);
    dest.writeLong(this.owner);
    dest.writeString(this.name);
    dest.writeString(this.subject);
    dest.writeInt(this.locked);
    dest.writeInt(this.online);
    dest.writeInt(this.mode);
    dest.writeString(this.address);
    dest.writeList(this.officer);
  }

  /**
   * Leaves every field at its default: officer and the strings stay null, and the numbers are 0.
   */
  public CRRoomItem() {
  }

  protected CRRoomItem(Parcel in) {
    this.barid = in.readLong();
    this.owner = in.readLong();
    this.name = in.readString();
    this.subject = in.readString();
    this.locked = in.readInt();
    this.online = in.readInt();
    this.mode = in.readInt();
    this.address = in.readString();
    // readList appends into an existing list, so a fresh ArrayList is created first; the Long
    // class loader is handed over for reading the boxed elements.
    this.officer = new ArrayList<>();
    in.readList(this.officer, Long.class.getClassLoader());
  }

  public static final Parcelable.Creator<CRRoomItem> CREATOR = new CRRoomItemCreator();
}
