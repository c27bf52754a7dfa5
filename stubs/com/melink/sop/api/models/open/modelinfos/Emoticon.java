// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.modelinfos;

/** An emoticon as the BQMM API describes it. */
public class Emoticon {
    private String guid;
    private String emoCode;
    private String emoText;
    private String package_id;
    private String mainImage;
    private String thumbail;
    private boolean isEmoji;

    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getEmoCode() { return emoCode; }
    public void setEmoCode(String emoCode) { this.emoCode = emoCode; }
    public String getEmoText() { return emoText; }
    public void setEmoText(String emoText) { this.emoText = emoText; }
    public String getPackage_id() { return package_id; }
    public void setPackage_id(String package_id) { this.package_id = package_id; }
    public String getMainImage() { return mainImage; }
    public void setMainImage(String mainImage) { this.mainImage = mainImage; }
    public String getThumbail() { return thumbail; }
    public void setThumbail(String thumbail) { this.thumbail = thumbail; }
    public boolean getIsEmoji() { return isEmoji; }
    public void setIsEmoji(boolean isEmoji) { this.isEmoji = isEmoji; }
}
