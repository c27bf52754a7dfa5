/*
 * Copies the fields of a ProtocolPay.PayShouNotify into a Parcelable so the notice can be passed
 * between Android components. The class has no getters; its values come back out only through a
 * Parcel round trip. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them.
 */
package com.zalrabex.cherry.model.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.ProtocolPay;

/**
 * A gift received, as pushed by the server (543).
 */
public class ReceivedGiftNotity implements Parcelable {

    private int giftId;
    private int num;
    private long fromUserId;
    private long toUserId;
    private long barId;
    private int stamp;

    /**
     * Takes a field-by-field copy, so the object does not depend on the protobuf message after
     * construction.
     */
    public ReceivedGiftNotity(ProtocolPay.PayShouNotify notify) {
        this.giftId = notify.getGiftid();
        this.num = notify.getNum();
        this.fromUserId = notify.getFromuserid();
        this.toUserId = notify.getTouserid();
        this.barId = notify.getBarid();
        this.stamp = notify.getStamp();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftId);
        dest.writeInt(num);
        dest.writeLong(fromUserId);
        dest.writeLong(toUserId);
        dest.writeLong(barId);
        dest.writeInt(stamp);
    }

    public static final Parcelable.Creator<ReceivedGiftNotity> CREATOR = new ReceivedGiftNotityCreator();

    /**
     * Mirrors writeToParcel: int, int, long, long, long, int. Changing the order in one method but
     * not the other mixes up the user and bar ids.
     */
    public ReceivedGiftNotity(Parcel in) {
        this.giftId = in.readInt();
        this.num = in.readInt();
        this.fromUserId = in.readLong();
        this.toUserId = in.readLong();
        this.barId = in.readLong();
        this.stamp = in.readInt();
    }
}
