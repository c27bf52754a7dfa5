/*
 * Holds how many of one gift a user received, and orders such entries by the gift's value, highest
 * first. The value comes from looking up the gift id in GiftService, and a gift id the service
 * cannot find scores 0. num plays no part in the ordering.
 */
package com.zalrabex.cherry.model.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import service.ServiceLocator;

public class GiftReceivedItem implements Parcelable, Comparable<GiftReceivedItem>, Comparator<GiftReceivedItem> {

    private int giftId;
    private long num;

    /**
     * Gives the immutable Collections.emptyList() when StringUtils.isEmpty reports no entries.
     * Otherwise it builds one item per entry, in server order.
     */
    public static List<GiftReceivedItem> fromReceived(List<ProtocolPay.PayWhoShouResponse.InnerObject> list) {
        List<GiftReceivedItem> items;
        if (StringUtils.isEmpty(list)) {
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>();
            for (ProtocolPay.PayWhoShouResponse.InnerObject object : list) {
                items.add(new GiftReceivedItem(object));
            }
        }
        return items;
    }

    public GiftReceivedItem(ProtocolPay.PayWhoShouResponse.InnerObject object) {
        this.giftId = object.getGiftid();
        this.num = object.getNum();
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    /**
     * Puts gift prices on one scale: a diamond gift counts 100 per diamond, a gold gift counts its
     * gold price, and an unknown gift id counts 0. For example, 3 diamonds gives 300, which
     * outranks a gold gift priced 50.
     */
    public int getFitValue() {
        GiftItem item = ServiceLocator.get(GiftService.class).getGiftById(giftId);
        if (item == null) {
            return 0;
        } else {
            if (item.getType() == GiftItem.TYPE_DIAMOND) {
                return item.getDiamond() * 100;
            } else {
                return item.getGolden();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An int and then a long, matching the reads in the Parcel constructor.
        dest.writeInt(giftId);
        dest.writeLong(num);
    }

    public static final Creator<GiftReceivedItem> CREATOR = new GiftReceivedItemCreator();

    public GiftReceivedItem() {
    }

    public GiftReceivedItem(Parcel in) {
        this.giftId = in.readInt();
        this.num = in.readLong();
    }

    @Override
    public int compare(GiftReceivedItem lhs, GiftReceivedItem rhs) {
        int v1 = lhs.getFitValue();
        int v2 = rhs.getFitValue();
        if (v1 > v2) {
            return -1;
        } else if (v1 == v2) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int compareTo(GiftReceivedItem rhs) {
        int v1 = getFitValue();
        int v2 = rhs.getFitValue();
        if (v1 > v2) {
            return -1;
        } else if (v1 == v2) {
            return 0;
        } else {
            return 1;
        }
    }
}
