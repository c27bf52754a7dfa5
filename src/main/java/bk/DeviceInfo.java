package bk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device identity sent with the emoji API requests.
 */
public class DeviceInfo {
    /**
     * The Android id, or an empty string when the system has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
