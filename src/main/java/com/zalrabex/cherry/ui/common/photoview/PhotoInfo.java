/*
 * Describes one photo to show: its PhotoType picks which of localPath, networkPath or fileId the
 * viewer uses, and each static factory sets a type together with its matching field. Instances
 * travel between screens as Parcelables and compare by type plus the three strings.
 */
package com.zalrabex.cherry.ui.common.photoview;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable{

	/**
	 * Written to a Parcel by ordinal, so reordering these constants changes what parcelled values
	 * mean.
	 */
	public enum PhotoType{
		LOCAL,
		NETWORK,
		TXWX
	};
	
	private PhotoType photoType;
	private String localPath;
	private String networkPath;
	private String fileId;
	//txwx file id type
	private int fileIdType;

	public static PhotoInfo txwxPhoto(String fileId, int fileIdType){
		PhotoInfo photoInfo = new PhotoInfo();
		photoInfo.photoType = PhotoType.TXWX;
		photoInfo.fileId = fileId;
		return photoInfo;
	}
	
	public static PhotoInfo networkPhoto(String path){
		PhotoInfo photoInfo=new PhotoInfo();
		photoInfo.photoType= PhotoType.NETWORK;
		photoInfo.networkPath=path;
		return photoInfo;
	}
	
	public static PhotoInfo localPhoto(String path){
		PhotoInfo photoInfo=new PhotoInfo();
		photoInfo.photoType= PhotoType.LOCAL;
		photoInfo.localPath=path;
		return photoInfo;
	}
	
	public PhotoType getPhotoType() {
		return photoType;
	}
	
	public void setPhotoType(PhotoType photoType) {
		this.photoType = photoType;
	}
	
	public String getLocalPath() {
		return localPath;
	}
	
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getNetworkPath() {
		return networkPath;
	}

	public void setNetworkPath(String networkPath) {
		this.networkPath = networkPath;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public int getFileIdType() {
		return fileIdType;
	}

	/**
	 * Two PhotoInfo objects are equal when type and all three strings match, with nulls equal only
	 * to nulls; fileIdType takes no part.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PhotoInfo photoInfo = (PhotoInfo) o;

		if (photoType != photoInfo.photoType) return false;
		if (localPath != null ? !localPath.equals(photoInfo.localPath) : photoInfo.localPath != null)
			return false;
		if (networkPath != null ? !networkPath.equals(photoInfo.networkPath) : photoInfo.networkPath != null)
			return false;
		return fileId != null ? fileId.equals(photoInfo.fileId) : photoInfo.fileId == null;

	}

	@Override
	public int hashCode() {
		// Combines the same fields equals compares, with the usual multiplier 31, so equal objects
		// hash alike.
		int result = photoType != null ? photoType.hashCode() : 0;
		result = 31 * result + (localPath != null ? localPath.hashCode() : 0);
		result = 31 * result + (networkPath != null ? networkPath.hashCode() : 0);
		result = 31 * result + (fileId != null ? fileId.hashCode() : 0);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null type is written as -1, which the Parcel constructor turns back into null.
		dest.writeInt(this.photoType == null ? -1 : this.photoType.ordinal());
		dest.writeString(this.localPath);
		dest.writeString(this.networkPath);
		dest.writeString(this.fileId);
	}

	/**
	 * Leaves every field null and fileIdType 0 until set.
	 */
	public PhotoInfo() {
	}

	protected PhotoInfo(Parcel in) {
		int tmpPhotoType = in.readInt();
		// Reads back in write order; any value other than -1 indexes PhotoType.values().
		this.photoType = tmpPhotoType == -1 ? null : PhotoType.values()[tmpPhotoType];
		this.localPath = in.readString();
		this.networkPath = in.readString();
		this.fileId = in.readString();
	}

	public static final Parcelable.Creator<PhotoInfo> CREATOR = new PhotoInfoCreator();
}
