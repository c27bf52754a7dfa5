// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A package of emojis as the keyboard holds it; sent in broadcasts, so Serializable. */
public class EmojiPackage implements Serializable {
    private String guid;
    private String type;
    private boolean ishaddown;
    private ArrayList<Emoji> emojis = new ArrayList<Emoji>();

    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isIshaddown() { return ishaddown; }
    public void setIshaddown(boolean ishaddown) { this.ishaddown = ishaddown; }
    public List<Emoji> getEmojis() { return emojis; }
    public void setEmojis(List<Emoji> emojis) { this.emojis = new ArrayList<Emoji>(emojis); }
}
