package bq;

import android.content.Context;

import com.melink.bqmmsdk.utils.SdkUtils;

import java.io.File;

/**
 * Prepares the local emoji store: the folder the emoji images are cached in.
 */
public class EmojiStoreInitializer {
    public static void init(Context context) {
        SdkUtils.getCacheDir(context, context.getFilesDir() + File.separator + "emojis_cache");
    }
}
