/*
 * Sets up the global Universal Image Loader once, with memory and disk cache limits and default
 * display options, and offers the same display options as a builder that callers can extend.
 */
package app.storage;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalrabex.cherry.R;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class ImageLoaderConfig {

    public static void initImageLoader(Context context) {
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCache(new UnlimitedDiskCache(AppEnvironment.getInstance().getImageCacheDir()))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(200)
                .defaultDisplayImageOptions(createDisplayOptions().build())
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions.Builder createDisplayOptions() {
        // icon_default is shown for an empty URI or a failed load, and EXIF orientation is
        // honored.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default)
                .considerExifParams(true);
    }
}
