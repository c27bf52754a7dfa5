/*
 * Describes one gift as the server sends it: id, name, image path, diamond and gold prices, an
 * open flag, and a type derived from the prices. The from method maps a server list. getFitImage
 * resolves the image through the upload service each time it is called, and the Parcel constructor
 * reads in writeToParcel's order.
 */
package com.zalrabex.cherry.model.gift.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import service.ServiceLocator;
import upload.FileUploadApi;

public class GiftItem implements Parcelable {

    public static final int TYPE_GOLD = 0;
    public static final int TYPE_DIAMOND = 1;

    private String image;
    private int type;
    private int diamond;
    private int golden;
    private int giftId;
    private String name;
    private int open;

    /**
     * Returns the immutable Collections.emptyList() when StringUtils.isEmpty reports no gifts.
     * Otherwise it returns one GiftItem per entry, in server order.
     */
    public static List<GiftItem> from(List<ProtocolPay.Gift> list) {
        List<GiftItem> items;
        if (StringUtils.isEmpty(list)) {
            items = Collections.emptyList();
        } else {
            items = new ArrayList<>();
            for (ProtocolPay.Gift gift : list) {
                items.add(new GiftItem(gift));
            }
        }
        return items;
    }

    public GiftItem(ProtocolPay.Gift gift) {
        this.giftId = gift.getGiftid();
        this.diamond = gift.getDiamond();
        this.golden = gift.getGolden();
        this.image = gift.getImage();
        this.name = gift.getName();
        this.open = gift.getXopen();
        // Any positive diamond price makes the gift a diamond gift, even if golden is also set. A
        // diamond price of 0 or below gives TYPE_GOLD. For example, diamond 0 with golden 50 is
        // gold, and diamond 3 with golden 50 is diamond.
        if (this.diamond > 0) {
            this.type = TYPE_DIAMOND;
        } else {
            this.type = TYPE_GOLD;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /**
     * Setting the type does not change the prices, and setting a price does not recompute the
     * type.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public String getFitImage() {
        // Looked up through ServiceLocator on each call. The stored image value itself is left
        // unchanged.
        return ServiceLocator.get(FileUploadApi.class).getFitUrl(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getGolden() {
        return golden;
    }

    public void setGolden(int golden) {
        this.golden = golden;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public boolean isOpen() {
        // Only the value 1 counts as open; 0, 2 or any other value gives false.
        return open == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two strings and five ints must be written in exactly the order the Parcel constructor
        // reads them.
        dest.writeString(image);
        dest.writeInt(type);
        dest.writeInt(diamond);
        dest.writeInt(golden);
        dest.writeInt(giftId);
        dest.writeString(name);
        dest.writeInt(open);
    }

    public static final Parcelable.Creator<GiftItem> CREATOR = new GiftItemCreator();

    public GiftItem(Parcel parcel) {
        this.image = parcel.readString();
        this.type = parcel.readInt();
        this.diamond = parcel.readInt();
        this.golden = parcel.readInt();
        this.giftId = parcel.readInt();
        this.name = parcel.readString();
        this.open = parcel.readInt();
    }
}
