// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.models.open.forms;

import com.melink.sop.api.models.open.modelinfos.Emoticon;

import java.util.List;

/** Request form reporting emoticons used for an action. */
public class EmoticionUsageRequest {
    private String action;
    private List<Emoticon> emoticons;

    public void setAction(String action) {
        this.action = action;
    }

    public void setEmoticons(List<Emoticon> emoticons) {
        this.emoticons = emoticons;
    }
}
