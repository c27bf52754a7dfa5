/*
 * Wraps a LoveInfoEntity with helpers that read the record relative to the logged-in user. Each
 * helper reads the current uid from LoginProvider via ServiceLocator and compares it with the two
 * stored user ids. LoveServiceImpl holds one instance as the current peer. It is refreshed in
 * place by updateFrom and sent between components as a Parcelable through the superclass and
 * VLovePeerCreator.
 */
package com.zalrabex.cherry.model.love;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.framework.utils.StringUtils;

import service.ServiceLocator;

public class VLovePeer extends LoveInfoEntity {

    public VLovePeer(){

    }

    /**
     * Copies the seven love fields from a stored or freshly parsed entity.
     */
    public VLovePeer(LoveInfoEntity info){
        setLoveid(info.getLoveid());
        setUserida(info.getUserida());
        setUseridb(info.getUseridb());
        setStampBegin(info.getStampBegin());
        setStampEnd(info.getStampEnd());
        setOver(info.getOver());
        setAppraise(info.getAppraise());
    }


    /**
     * Overwrites the same fields while keeping this object's identity. An empty argument leaves
     * everything unchanged.
     */
    public void updateFrom(VLovePeer peer){
        if(!StringUtils.isEmpty(peer)){
            setLoveid(peer.getLoveid());
            setUseridb(peer.getUseridb());
            setUserida(peer.getUserida());
            setStampBegin(peer.getStampBegin());
            setStampEnd(peer.getStampEnd());
            setOver(peer.getOver());
            setAppraise(peer.getAppraise());
        }
    }

    /**
     * For example, with uid 7, userida 7 and useridb 9 this is true; with uid 5 it is false.
     */
    public boolean isMyLove(){
        long uid = ServiceLocator.getService(LoginProvider.class).getUid();
        return (uid == getUserida() || uid == getUseridb());
    }

    /**
     * Returns self id, underscore, partner id. For uid 7, userida 7 and useridb 9, the partner is
     * 9, friendId resolves to 7, and the result is "7_9". A record without the current user gives
     * null.
     */
    public String getPeerSession(){
        if(!isMyLove()){
            return null;
        }
        long userId = getPeerUserId();
        long friendId = getUserida() == userId ? getUseridb() : getUserida();
        return friendId + "_" + userId;
    }

    /**
     * Returns the current uid when the record includes it, and 0 otherwise.
     */
    public long getSelfUserId(){
        if(!isMyLove()){
            return 0;
        }
        long uid = ServiceLocator.getService(LoginProvider.class).getUid();
        boolean isUserA = uid == getUserida();
        return isUserA ? getUserida() : getUseridb();
    }

    /**
     * Returns the other side's id when the record includes the current uid, and 0 otherwise.
     */
    public long getPeerUserId(){
        if(!isMyLove()){
            return 0;
        }
        long uid = ServiceLocator.getService(LoginProvider.class).getUid();
        boolean isUserA = uid == getUserida();
        boolean isUserB = uid == getUseridb();
        if(isUserA || isUserB){
            return isUserA ? getUseridb() : getUserida();
        }
        return 0;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the superclass fields; this class adds no fields of its own.
        super.writeToParcel(dest, flags);
    }

    protected VLovePeer(Parcel in) {
        super(in);
    }

    /**
     * Android locates this static CREATOR field when rebuilding a VLovePeer from a Parcel.
     */
    public static final Parcelable.Creator<VLovePeer> CREATOR = new VLovePeerCreator();
}
