/*
 * Holds one process-wide instance that, once init(Context) has run, says where the app keeps files
 * and which backend URLs it uses. init records the context, sets debug mode from the package's
 * debuggable flag and creates the app directory. The directory getters depend on that stored
 * context. Backend URLs are built from a fixed host that the cherry.server.host system property
 * can replace.
 */
package app.storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import logging.Logger;

import java.io.File;

public class AppEnvironment {

    private static final String APP_FOLDER_NAME = "YingTao";
    private static final String TEMP_DIR_NAME = "im_temp";
    private static final String IMAGE_CACHE_DIR_NAME = "image_cache";

    private static final String BASE_HOST = "www.chatroom.example";
    /**
     * System property naming the one host that serves every backend address; unset, the hosts
     * the code names are used.
     */
    public static final String SERVER_HOST_SETTING = "cherry.server.host";
    private static final int BASE_PORT = 90;
    private static final String PROTOCOL_PATH = "public/protocol/protocol.html";

    private static final String logTag = AppEnvironment.class.getSimpleName();

    private static AppEnvironment instance = new AppEnvironment();
    private Context context;
    private boolean debugMode;
    private File appDir;

    private AppEnvironment() {
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.setDebugMode(checkDebuggable(context));
        ensureAppDir();
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Returns the property value when it is set, else givenHost unchanged.
     */
    public static String serverHost(String givenHost) {
        return System.getProperty(SERVER_HOST_SETTING, givenHost);
    }

    public String getBaseUrl() {
        return getUrlWithPort(BASE_PORT);
    }

    public String getUrlWithPort(int port) {
        return "http://" + serverHost(BASE_HOST) + ":" + port + "/";
    }

    public String getProtocolUrl() {
        return getBaseUrl() + PROTOCOL_PATH;
    }

    /**
     * Recomputed on each call. The result is the external storage root plus YingTao when external
     * storage is mounted or not removable, and the internal cache directory otherwise. This method
     * does not create the directory; ensureAppDir does that during init.
     */
    public File getAppDir() {
        String appDir;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !AppEnvironment.isStorageRemovable()) {
            appDir = getDefaultAppDir(context).getPath();
        } else {
            appDir = context.getCacheDir().getPath();
        }
        Logger.info(logTag, "getAppDir#appDir:" + appDir);
        return new File(appDir);
    }

    public File getImageCacheDir() {
        return new File(getAppDir(), IMAGE_CACHE_DIR_NAME);
    }

    public File getExternalCacheDir() {
        return context.getExternalCacheDir();
    }

    public File getInternalCacheDir() {
        return context.getCacheDir();
    }

    /**
     * Prefers the external cache directory and falls back to the internal cache when it is null,
     * then creates im_temp below it on demand.
     */
    public File getTempDir() {
        File base = getExternalCacheDir();
        File dir = new File(base != null ? base : getInternalCacheDir(), TEMP_DIR_NAME);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    private static boolean isStorageRemovable() {
        // Before Gingerbread the API is absent, so storage is assumed removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    private static File getDefaultAppDir(Context context) {
        final String cacheDirPath = Environment.getExternalStorageDirectory().getPath();
        return new File(cacheDirPath, APP_FOLDER_NAME);
    }

    private boolean checkDebuggable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(logTag, e.getMessage());
        }
        // A missing package leaves ai null, which yields false.
        boolean debuggable = ai != null ? (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0 : false;
        Logger.debug(logTag, "isDebugMode debuggable = %b", debuggable);
        return debuggable;
    }

    private void ensureAppDir() {
        File appDir = getAppDir();
        if (appDir != null && !appDir.exists()) {
            appDir.mkdirs();
        }
    }
}
