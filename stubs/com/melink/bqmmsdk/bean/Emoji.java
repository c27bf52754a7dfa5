// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.bean;

import java.io.Serializable;

/** One emoji: its code, display text, image URLs and local image files. */
public class Emoji implements Serializable {
    private String guid;
    private String emoCode;
    private String emoText;
    private String mainImage;
    private String thumbail;
    private String packageId;
    private boolean isEmoji;
    private String pathofImage;
    private String pathofThumb;

    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getEmoCode() { return emoCode; }
    public void setEmoCode(String emoCode) { this.emoCode = emoCode; }
    public String getEmoText() { return emoText; }
    public void setEmoText(String emoText) { this.emoText = emoText; }
    public String getMainImage() { return mainImage; }
    public void setMainImage(String mainImage) { this.mainImage = mainImage; }
    public String getThumbail() { return thumbail; }
    public void setThumbail(String thumbail) { this.thumbail = thumbail; }
    public String getPackageId() { return packageId; }
    public void setPackageId(String packageId) { this.packageId = packageId; }
    public boolean isEmoji() { return isEmoji; }
    public void setIsEmoji(boolean isEmoji) { this.isEmoji = isEmoji; }
    public String getPathofImage() { return pathofImage; }
    public void setPathofImage(String pathofImage) { this.pathofImage = pathofImage; }
    public String getPathofThumb() { return pathofThumb; }
    public void setPathofThumb(String pathofThumb) { this.pathofThumb = pathofThumb; }
}
