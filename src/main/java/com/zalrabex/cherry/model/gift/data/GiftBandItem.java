/*
 * Represents one entry of a gift ranking: a user id, a nickname and a signed rank change decoded
 * from the protobuf item. The from method converts a whole server list. The equals and hashCode
 * methods use all three fields, and the Parcel constructor must read in writeToParcel's order.
 */
package com.zalrabex.cherry.model.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftBandItem implements Parcelable, UserIdsSource {

    private long userId;
    private String nickName;
    private long rankChange;

    /**
     * When StringUtils.isEmpty reports the list empty, returns Collections.emptyList(), which is
     * immutable, so callers must not add to the result. Otherwise returns a new ArrayList in the
     * order the server sent.
     */
    public static List<GiftBandItem> from(List<ProtocolPay.GiftBangItem> list) {
        List<GiftBandItem> items;
        if (StringUtils.isEmpty(list)) {
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>();
            for (ProtocolPay.GiftBangItem item : list) {
                items.add(new GiftBandItem(item));
            }
        }
        return items;
    }

    public GiftBandItem(ProtocolPay.GiftBangItem item) {
        this.userId = item.getUserid();
        this.nickName = item.getNickname();
        // The delta field is converted by ProtobufHelper.parseSignedLong before it is stored.
        this.rankChange = ProtobufHelper.parseSignedLong(item.getDelta());
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getRankChange() {
        return rankChange;
    }

    public void setRankChange(long rankChange) {
        this.rankChange = rankChange;
    }

    @Override
    public Long[] getUserIds() {
        // Returns only this entry's user id, as a one-element array.
        return new Long[]{userId};
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftBandItem that = (GiftBandItem) o;

        if (userId != that.userId) return false;
        if (rankChange != that.rankChange) return false;
        // The nickname check is null-safe: two null nicknames are equal, but a null and a non-null
        // nickname are not.
        return !(nickName != null ? !nickName.equals(that.nickName) : that.nickName != null);

    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by XOR of its two halves. For userId 5, a null nickname
        // and rankChange 0, the result goes 5, then 155, then 4805.
        int result = (int) (userId ^ (userId >>> 32));
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (int) (rankChange ^ (rankChange >>> 32));
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order userId, nickName, rankChange must match the Parcel constructor.
        dest.writeLong(userId);
        dest.writeString(nickName);
        dest.writeLong(rankChange);
    }

    public static final Creator<GiftBandItem> CREATOR = new GiftBandItemCreator();

    /**
     * Leaves the ids at 0 and the nickname null.
     */
    public GiftBandItem() {
    }

    public GiftBandItem(Parcel parcel) {
        this.userId = parcel.readLong();
        this.nickName = parcel.readString();
        this.rankChange = parcel.readLong();
    }
}
