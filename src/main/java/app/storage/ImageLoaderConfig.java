package app.storage;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalrabex.cherry.R;

import diskcache.FileDiskCache;
import memcache.SizedMemoryCache;

public class ImageLoaderConfig {

    /**
     * Call after AppEnvironment.init, since getImageCacheDir may read its context.
     */
    public static void initImageLoader(Context context) {
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .a(480, 800)
                .b(480, 800, null)
                .a()
                .a(new SizedMemoryCache(2 * 1024 * 1024))
                .c(2 * 1024 * 1024)
                .b(new FileDiskCache(AppEnvironment.getInstance().getImageCacheDir()))
                .f(50 * 1024 * 1024)
                .h(200)
                .a(createDisplayOptions().d())
                .b()
                .c();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns an unbuilt builder so each caller gets its own copy to adjust.
     */
    public static DisplayImageOptions.Builder createDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .b(true)
                .d(true)
                .c(R.drawable.icon_default)
                .d(R.drawable.icon_default)
                .e(true);
    }
}
