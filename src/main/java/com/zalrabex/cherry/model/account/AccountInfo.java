/*
 * Holds the signed-in account: the user profile, session token, signature and an integer OAuth
 * type. It moves across process boundaries as a Parcelable and to disk through Java serialization.
 * from() builds an independent copy, so the live account and the saved login config never share a
 * UserInfo.
 */
package com.zalrabex.cherry.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.user.UserInfo;

import java.io.Serializable;

public class AccountInfo implements Parcelable, Serializable {
    public enum OauthType {
        QQ,
    }

    private static final long serialVersionUID = 2L;
    private UserInfo mUserInfo;
    /**
     * Token and signature start as empty strings, so a fresh instance returns "" rather than null
     * until clear() runs.
     */
    private String mToken = "";
    private String mSignature = "";
    private int mTypeOauth;

    public AccountInfo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other misassigns every later field.
     */
    protected AccountInfo(Parcel in) {
        mUserInfo = in.readParcelable(UserInfo.class.getClassLoader());
        mToken = in.readString();
        mSignature = in.readString();
        mTypeOauth = in.readInt();
    }

    /**
     * Replaces the user with a new UserInfo filled by deepUpdateFrom, so later profile edits on
     * either object do not reach the other. The source must be non-null. Returns this for
     * chaining.
     */
    public AccountInfo from(AccountInfo source) {
        mUserInfo = new UserInfo();
        mUserInfo.deepUpdateFrom(source.getUserInfo());
        mToken = source.mToken;
        mSignature = source.mSignature;
        mTypeOauth = source.getTypeOauth();
        return this;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String mSignature) {
        this.mSignature = mSignature;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public int getTypeOauth() {
        return mTypeOauth;
    }

    public void setTypeOauth(int mTypeOauth) {
        this.mTypeOauth = mTypeOauth;
    }

    /**
     * Nulls token, signature and user but leaves the OAuth type as it was, so the getters return
     * null afterwards.
     */
    public void clear() {
        mUserInfo = null;
        mToken = null;
        mSignature = null;
    }

    public static final Creator<AccountInfo> CREATOR = new AccountInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mUserInfo, flags);
        dest.writeString(mToken);
        dest.writeString(mSignature);
        dest.writeInt(mTypeOauth);
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "mUserInfo=" + mUserInfo +
                ", mToken='" + mToken + '\'' +
                ", mSignature='" + mSignature + '\'' +
                ", mTypeOauth=" + mTypeOauth +
                '}';
    }
}
