// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.utils;

import android.content.Context;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.bean.EmojiPackage;
import com.melink.sop.api.models.open.modelinfos.Emoticon;
import com.melink.sop.api.models.open.modelinfos.EmoticonPackage;

import java.util.ArrayList;
import java.util.List;

public class EmojiPackageUtils {
    /** Copies an API package into the keyboard's form, with its emoticons as emojis. */
    public static EmojiPackage convert(Context context, EmoticonPackage source, String type, boolean hadDown) {
        EmojiPackage target = new EmojiPackage();
        target.setGuid(source.getGuid());
        target.setType(type);
        target.setIshaddown(hadDown);
        List<Emoji> emojis = new ArrayList<Emoji>();
        if (source.getEmoticons() != null) {
            for (Emoticon e : source.getEmoticons()) {
                Emoji emoji = new Emoji();
                emoji.setGuid(e.getGuid());
                emoji.setEmoCode(e.getEmoCode());
                emoji.setEmoText(e.getEmoText());
                emoji.setMainImage(e.getMainImage());
                emoji.setThumbail(e.getThumbail());
                emoji.setPackageId(e.getPackage_id() != null ? e.getPackage_id() : source.getGuid());
                emoji.setIsEmoji(e.getIsEmoji());
                emojis.add(emoji);
            }
        }
        target.setEmojis(emojis);
        return target;
    }
}
