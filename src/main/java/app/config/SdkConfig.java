/*
 * Holds SDK state shared process-wide through static fields: the loaded package lists and their
 * counts, a channel tag that EmojiManager switches between two values, and a key computed once
 * when the class loads.
 */
package app.config;

import bn.EmojiResourceKeys;

import com.melink.bqmmsdk.bean.EmojiPackage;
import com.melink.bqmmsdk.utils.SdkUtils;
import com.melink.sop.api.models.open.modelinfos.EmoticonPackage;

import java.util.List;

/**
 * 配置常量类
 */
public class SdkConfig {
    // package info
    public static volatile List<EmoticonPackage> emoticonPackages;
    public static volatile List<EmojiPackage> emojiPackages;

    public static volatile int emoticonPackageCount;
    public static volatile int emojiPackageCount;

    public static volatile String channelTag = "bqmm_im";
    
    public final static String packageKey = SdkUtils.getKey(EmojiResourceKeys.class);
}
