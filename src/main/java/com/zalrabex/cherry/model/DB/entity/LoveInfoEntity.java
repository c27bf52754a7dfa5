/*
 * Holds one record that links two user ids (userida, useridb), with a begin stamp, an optional end
 * stamp and two flags. The from methods build it from Protocol.LoveInfo, and writeToParcel, the
 * Parcel constructor and LoveInfoEntityCreator move it through a Parcel. Identity rests on loveid
 * alone: equals and hashCode ignore every other field.
 */
package com.zalrabex.cherry.model.DB.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoveInfoEntity implements Parcelable, Serializable {
    public static final Creator<LoveInfoEntity> CREATOR = new LoveInfoEntityCreator();
    private Long id;
    private long loveid;
    private long userida;
    private long useridb;
    private int stampBegin;
    /**
     * stampEnd, over and appraise are boxed, so the full constructor and the Parcel round trip can
     * carry null for them.
     */
    private Integer stampEnd;
    private Boolean over;
    private Boolean appraise;

    public LoveInfoEntity(){

    }

    public LoveInfoEntity(Long id){
        this.id = id;
    }

    public LoveInfoEntity(Long id,long loveid,long userida,long useridb,int stampBegin,Integer stampEnd,Boolean over,Boolean appraise){
        this.id = id;
        this.loveid = loveid;
        this.userida = userida;
        this.useridb = useridb;
        this.stampBegin = stampBegin;
        this.stampEnd = stampEnd;
        this.over = over;
        this.appraise = appraise;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLoveid() {
        return loveid;
    }

    public void setLoveid(long loveid) {
        this.loveid = loveid;
    }

    public long getUserida() {
        return userida;
    }

    public void setUserida(long userida) {
        this.userida = userida;
    }

    public long getUseridb() {
        return useridb;
    }

    public void setUseridb(long useridb) {
        this.useridb = useridb;
    }

    public int getStampBegin() {
        return stampBegin;
    }

    public void setStampBegin(int stampBegin) {
        this.stampBegin = stampBegin;
    }

    public Integer getStampEnd() {
        return stampEnd;
    }

    public void setStampEnd(Integer stampEnd) {
        this.stampEnd = stampEnd;
    }

    public Boolean getOver() {
        return over;
    }

    public void setOver(Boolean over) {
        this.over = over;
    }

    public Boolean getAppraise() {
        return appraise;
    }

    public void setAppraise(Boolean appraise) {
        this.appraise = appraise;
    }

    public static LoveInfoEntity from(Protocol.LoveInfo info){
        // Fields not set here, such as id, stay null.
        LoveInfoEntity entity = new LoveInfoEntity();

        entity.setLoveid(info.getLoveid());
        entity.setUserida(info.getUserida());
        entity.setUseridb(info.getUseridb());
        entity.setStampBegin(info.getStampbegin());
        entity.setStampEnd(info.getStampend());
        // Any nonzero over value maps to true, e.g. 2 gives true and 0 gives false; appraise
        // always starts false.
        entity.setOver(info.getOver()!=0);
        entity.setAppraise(false);

        return  entity;
    }

    public static List<LoveInfoEntity> from(List<Protocol.LoveInfo> infos){
        List<LoveInfoEntity> rt;
        // Returns the immutable Collections.emptyList() rather than null when StringUtils.isEmpty
        // reports no items, so callers must not add to it. Otherwise it builds one entity per
        // info, in order.
        if (StringUtils.isEmpty(infos)){
            rt = Collections.emptyList();
        }
        else{
            rt = new ArrayList<>(infos.size());
            for(Protocol.LoveInfo info : infos){
                rt.add(from(info));
            }
        }
        return  rt;
    }

    @Override
    public boolean equals(Object o) {
        // isInstance is false for null, so null gives false; instances of subclasses also match on
        // loveid.
        if (LoveInfoEntity.class.isInstance(o)){
            LoveInfoEntity that = (LoveInfoEntity)o;
            return that.loveid == loveid;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits of loveid; equal loveids always give equal hashes, so this
        // agrees with equals. A loveid of 5 hashes to 5.
        return (int)loveid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor; writeValue records a type tag so that null
        // boxed fields survive the round trip.
        dest.writeValue(this.id);
        dest.writeLong(this.loveid);
        dest.writeLong(this.userida);
        dest.writeLong(this.useridb);
        dest.writeInt(this.stampBegin);
        dest.writeValue(this.stampEnd);
        dest.writeValue(this.over);
        dest.writeValue(this.appraise);
    }

    protected LoveInfoEntity(Parcel in) {
        // Reads in writeToParcel's order and casts boxed values back; id, stampEnd, over and
        // appraise may come back null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.loveid = in.readLong();
        this.userida = in.readLong();
        this.useridb = in.readLong();
        this.stampBegin = in.readInt();
        this.stampEnd = (Integer) in.readValue(Integer.class.getClassLoader());
        this.over = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.appraise = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
