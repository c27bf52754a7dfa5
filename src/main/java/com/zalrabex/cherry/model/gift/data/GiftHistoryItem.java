/*
 * Represents one gift history entry, either received or sent, marked by type. Each of the two
 * protobuf constructors fills only the user id for its own direction. getUserIds then picks that
 * id by type, and the Parcel constructor reads fields in writeToParcel's order.
 */
package com.zalrabex.cherry.model.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftHistoryItem implements Parcelable, UserIdsSource {

    public static final int TYPE_RECEIVED = 0;
    public static final int TYPE_SENDED = 1;

    private int giftId;
    private int num;
    private int stamp;
    private int type;
    private long fromUserId;
    private long toUserId;

    /**
     * Returns the shared immutable Collections.emptyList() when StringUtils.isEmpty reports no
     * entries. Otherwise it returns one item per entry, in server order, each typed TYPE_RECEIVED.
     */
    public static List<GiftHistoryItem> fromReceived(List<ProtocolPay.PayMyShouResponse.InnerObject> list) {
        List<GiftHistoryItem> items;
        if (StringUtils.isEmpty(list)) {
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>();
            for (ProtocolPay.PayMyShouResponse.InnerObject object : list) {
                items.add(new GiftHistoryItem(object));
            }
        }
        return items;
    }

    /**
     * Works like fromReceived, but for sent entries, and each item is typed TYPE_SENDED.
     */
    public static List<GiftHistoryItem> fromSended(List<ProtocolPay.PayMySongResponse.InnerObject> list) {
        List<GiftHistoryItem> items;
        if (StringUtils.isEmpty(list)) {
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>();
            for (ProtocolPay.PayMySongResponse.InnerObject object : list) {
                items.add(new GiftHistoryItem(object));

            }
        }
        return items;
    }

    public GiftHistoryItem(ProtocolPay.PayMyShouResponse.InnerObject object) {
        this.giftId = object.getGiftid();
        this.num = object.getNum();
        this.stamp = object.getStamp();
        this.type = TYPE_RECEIVED;
        // toUserId is left at 0 for received items.
        this.fromUserId = object.getFromuserid();
    }

    public GiftHistoryItem(ProtocolPay.PayMySongResponse.InnerObject object) {
        this.giftId = object.getGiftid();
        this.num = object.getNum();
        this.stamp = object.getStamp();
        this.type = TYPE_SENDED;
        // fromUserId is left at 0 here, so only toUserId names the other user.
        this.toUserId = object.getTouserid();
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type changes which stored id getUserIds returns, but the ids themselves are not
     * moved.
     */
    public void setType(int type) {
        this.type = type;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    @Override
    public Long[] getUserIds() {
        // Any type other than TYPE_RECEIVED selects toUserId. For an item received from user 42,
        // this returns [42].
        return new Long[]{type == TYPE_RECEIVED ? fromUserId : toUserId};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four ints, then two longs. The Parcel constructor must read the same types in the
        // same order, or every later value shifts.
        dest.writeInt(giftId);
        dest.writeInt(num);
        dest.writeInt(stamp);
        dest.writeInt(type);
        dest.writeLong(fromUserId);
        dest.writeLong(toUserId);
    }

    public static final Creator<GiftHistoryItem> CREATOR = new GiftHistoryItemCreator();

    /**
     * Leaves type at 0, which equals TYPE_RECEIVED, and both user ids at 0.
     */
    public GiftHistoryItem() {
    }

    public GiftHistoryItem(Parcel in) {
        this.giftId = in.readInt();
        this.num = in.readInt();
        this.stamp = in.readInt();
        this.type = in.readInt();
        this.fromUserId = in.readLong();
        this.toUserId = in.readLong();
    }
}
