/*
 * Holds one XQ post as the app uses it, built from a protocol Xinqing message, one at a time or
 * through parseFrom, and passed between Android components as a Parcelable. The description string
 * is turned into XQRichText and the sex code into Sex at construction. Identity rests on the XQ id
 * alone, so copies with different counts compare equal.
 */
package com.zalrabex.cherry.model.xq;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserInfo.Sex;
import com.zalrabex.cherry.model.xq.xqrichtext.XQRichText;

import java.util.ArrayList;
import java.util.List;

public class XQEntry implements Parcelable, UserIdsSource {

    private long xqId;
    private long userId;
    private int stamp;
    private int zanCount;
    private int commentCount;

    private XQRichText richDesp;
    private String imageFileId;
    private UserInfo.Sex sex;

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Setters that return this allow calls to be chained.
     */
    public XQEntry setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public int getZanCount() {
        return zanCount;
    }

    public XQEntry setZanCount(int zanCount) {
        this.zanCount = zanCount;
        return this;
    }

    public String getImage() {
        return imageFileId;
    }

    public XQEntry setImage(String image) {
        this.imageFileId = image;
        return this;
    }

    public Sex getSex() {
        return sex;
    }

    public XQEntry setSex(Sex sex) {
        this.sex = sex;
        return this;
    }

    public XQEntry() { }

    /**
     * The desp string is parsed into XQRichText by XQRichText.parseFrom, and the numeric sex code
     * goes through Sex.from.
     */
    public XQEntry(Protocol.Xinqing xinqing) {
        this.xqId            = xinqing.getXinqingid();
        this.userId          = xinqing.getUserid();
        this.stamp           = xinqing.getStamp();
        this.zanCount        = xinqing.getZancount();
        this.commentCount    = xinqing.getCommentcount();

        this.sex             = Sex.from(xinqing.getSex());
        this.richDesp        = XQRichText.parseFrom(xinqing.getDesp());
        this.imageFileId     = xinqing.getImagefileid();
    }

    public XQRichText getRichDesp() {
        return richDesp;
    }

    public void setRichDesp(XQRichText richDesp) {
        this.richDesp = richDesp;
    }

    /**
     * A null list gives null and an empty list gives an empty ArrayList; every item becomes an
     * entry with none filtered.
     */
    public static List<XQEntry> parseFrom(List<Protocol.Xinqing> list) {
        List<XQEntry> entries = null;
        if (list != null) {
            entries = new ArrayList<>();
            for (Protocol.Xinqing xinqing : list) {
                entries.add(new XQEntry(xinqing));
            }
        }
        return entries;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    public long getXqId() {
        return xqId;
    }

    public void setXqId(long xqId) {
        this.xqId = xqId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public Long[] getUserIds() {
        return new Long[] { userId };
    }

    /**
     * Only xqId is compared, so an updated copy of a post equals the old one; isInstance also
     * accepts subclasses of XQEntry.
     */
    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (XQEntry.class.isInstance(o)) {
            XQEntry entry = (XQEntry) o;
            if (this.xqId == entry.xqId) {
                equal = true;
            }
        }
        return equal;
    }

    /**
     * The int cast keeps the low 32 bits of xqId, so ids differing only above that share a hash,
     * while equals still tells them apart.
     */
    @Override
    public int hashCode() {
        return (int) xqId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor, with userId before xqId. A null sex is written
     * as -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeLong(this.xqId);
        dest.writeInt(this.stamp);
        dest.writeInt(this.zanCount);
        dest.writeInt(this.commentCount);
        dest.writeParcelable(this.richDesp, flags);
        dest.writeString(this.imageFileId);
        dest.writeInt(this.sex == null ? -1 : this.sex.getSex());
    }

    /**
     * A stored -1 restores a null sex, and any other code goes through Sex.from.
     */
    protected XQEntry(Parcel in) {
        this.userId       = in.readLong();
        this.xqId         = in.readLong();
        this.stamp        = in.readInt();
        this.zanCount     = in.readInt();
        this.commentCount = in.readInt();
        this.richDesp     = in.readParcelable(XQRichText.class.getClassLoader());
        this.imageFileId  = in.readString();
        int tmpSex        = in.readInt();
        this.sex          = tmpSex == -1 ? null : Sex.from(tmpSex);
    }

    /**
     * Android finds this static field to create XQEntry objects from a Parcel.
     */
    public static final Creator<XQEntry> CREATOR = new XQEntryCreator();
}
