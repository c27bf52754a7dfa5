/*
 * Holds a user's gold and diamond counts along with the received and sent totals for each, as
 * GiftAccountCallback fills them from a server reply. It travels between Android components as a
 * Parcelable. All six values are longs.
 */
package com.zalrabex.cherry.model.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftAccount implements Parcelable{
    private long goldNums;
    private long diamondNums;
    private long goldReceived;
    private long goldSended;
    private long diamondReceived;
    private long diamondSended;

    /**
     * All six counts stay at zero until the setters run.
     */
    public GiftAccount(){

    }

    public long getGoldNums() {
        return goldNums;
    }

    public void setGoldNums(long goldNums) {
        this.goldNums = goldNums;
    }

    public long getDiamondNums() {
        return diamondNums;
    }

    public void setDiamondNums(long diamondNums) {
        this.diamondNums = diamondNums;
    }

    public long getGoldReceived() {
        return goldReceived;
    }

    public void setGoldReceived(long goldReceived) {
        this.goldReceived = goldReceived;
    }

    public long getGoldSended() {
        return goldSended;
    }

    public void setGoldSended(long goldSended) {
        this.goldSended = goldSended;
    }

    public long getDiamondReceived() {
        return diamondReceived;
    }

    public void setDiamondReceived(long diamondReceived) {
        this.diamondReceived = diamondReceived;
    }

    public long getDiamondSended() {
        return diamondSended;
    }

    public void setDiamondSended(long diamondSended) {
        this.diamondSended = diamondSended;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the gold values first and the diamond values after them, which differs from the
        // declaration order. The Parcel constructor reads in this same sequence, so a field that
        // is added or moved must change in both places together.
        dest.writeLong(goldNums);
        dest.writeLong(goldReceived);
        dest.writeLong(goldSended);
        dest.writeLong(diamondNums);
        dest.writeLong(diamondReceived);
        dest.writeLong(diamondSended);
    }

    public static final Parcelable.Creator<GiftAccount> CREATOR = new GiftAccountCreator();

    /**
     * Reads six longs in writeToParcel's order. A mismatch would silently move values, for example
     * putting goldSended into diamondNums.
     */
    public GiftAccount(Parcel in) {
        this.goldNums = in.readLong();
        this.goldReceived = in.readLong();
        this.goldSended = in.readLong();
        this.diamondNums = in.readLong();
        this.diamondReceived = in.readLong();
        this.diamondSended = in.readLong();
    }
}
