// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.modelinfos;

import java.util.ArrayList;
import java.util.List;

/** An emoticon package as the BQMM API describes it; downstate "1" means held locally. */
public class EmoticonPackage {
    private String guid;
    private String downstate;
    private List<Emoticon> emoticons = new ArrayList<Emoticon>();

    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getDownstate() { return downstate; }
    public void setDownstate(String downstate) { this.downstate = downstate; }
    public List<Emoticon> getEmoticons() { return emoticons; }
    public void setEmoticons(List<Emoticon> emoticons) { this.emoticons = emoticons; }
}
