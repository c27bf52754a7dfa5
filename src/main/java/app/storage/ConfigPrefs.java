/*
 * Stores UI and notification settings in the private preferences file configsp.ini through a
 * lazily created singleton. The first caller's context opens the file, and later contexts are
 * ignored. Each setter commits its single value at once, and each getter supplies a default when
 * the key is absent.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;

import com.zalrabex.cherry.R;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.ScreenUtils;
import com.zalrabex.framework.utils.StringUtils;

import service.ServiceLocator;

public class ConfigPrefs {

    private static ConfigPrefs instance;
    private SharedPreferences prefs;

    private ConfigPrefs(Context context) {
        prefs = context.getSharedPreferences("configsp.ini", Context.MODE_PRIVATE);
    }

    public static ConfigPrefs getInstance(Context context) {
        if (instance == null)
            instance = new ConfigPrefs(context);
        return instance;
    }

    private static final String KEY_THEME_GIRL = "theme_girl";

    public boolean isThemeGirl() {
        return prefs.getBoolean(KEY_THEME_GIRL, false);
    }

    public void setThemeGirl(boolean value) {
        prefs.edit().putBoolean(KEY_THEME_GIRL, value).commit();
    }

    private static final String KEY_CHATROOM_WINDOW_POSITION = "chatroom_window_position";

    public void setChatroomWindowPosition(int x, int y) {
        // Saved as one "x,y" string, for example 120,340, which getChatroomWindowPosition splits
        // back apart.
        prefs.edit().putString(KEY_CHATROOM_WINDOW_POSITION, x + "," + y).commit();
    }

    /**
     * Falls back to the default position when nothing is saved, when the string does not split
     * into exactly two parts, or when parsing throws. For example, "120,340" gives (120, 340),
     * while "120" gives the default.
     */
    public Point getChatroomWindowPosition() {
        Point pos;
        String posStr = prefs.getString(KEY_CHATROOM_WINDOW_POSITION, "");
        if (StringUtils.isEmpty(posStr)) {
            pos = getDefaultWindowPosition();
        } else {
            String[] posStrArr = posStr.split(",");
            if (posStrArr == null || posStrArr.length != 2) {
                pos = getDefaultWindowPosition();
            } else {
                try {
                    // Each part is parsed with 0 passed as the fallback argument.
                    int x = AppUtils.parseInt(posStrArr[0], 0);
                    int y = AppUtils.parseInt(posStrArr[1], 0);
                    pos = new Point(x, y);
                } catch (Exception e) {
                    pos = getDefaultWindowPosition();
                }
            }
        }
        return pos;
    }

    /**
     * Puts the window at the bottom-right corner: the screen size minus the window dimension. For
     * example, a 1080x1920 screen with a 200 px window gives (880, 1720). It uses ServiceLocator's
     * context, not the one passed to getInstance.
     */
    private Point getDefaultWindowPosition() {
        Point screen = ScreenUtils.getScreenSize(ServiceLocator.getContext());
        int size = ServiceLocator.getContext().getResources().getDimensionPixelSize(R.dimen.chatroom_window_size);
        return new Point(screen.x - size, screen.y - size);
    }

    private static final String KEY_ENABLE_NOTIFY = "enable_notify";

    public void setNotifyEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_ENABLE_NOTIFY, value).commit();
    }

    public boolean isNotifyEnabled() {
        // The notify, sound and shake flags all default to on until they are set.
        return prefs.getBoolean(KEY_ENABLE_NOTIFY, true);
    }

    private static final String KEY_ENABLE_NOTIFY_SOUND = "enable_notify_sound";

    public void setNotifySoundEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_ENABLE_NOTIFY_SOUND, value).commit();
    }

    public boolean isNotifySoundEnabled() {
        return prefs.getBoolean(KEY_ENABLE_NOTIFY_SOUND, true);
    }

    private static final String KEY_ENABLE_NOTIFY_SHAKE = "enable_notify_shake";

    public void setNotifyShakeEnabled(boolean value) {
        prefs.edit().putBoolean(KEY_ENABLE_NOTIFY_SHAKE, value).commit();
    }

    public boolean isNotifyShakeEnabled() {
        return prefs.getBoolean(KEY_ENABLE_NOTIFY_SHAKE, true);
    }

    private static final String KEY_LAST_CHECK_UPDATE = "last_check_update";

    public long getLastCheckUpdate() {
        // 0 means no update check has been recorded.
        return prefs.getLong(KEY_LAST_CHECK_UPDATE, 0L);
    }

    public void setLastCheckUpdate(long time) {
        prefs.edit().putLong(KEY_LAST_CHECK_UPDATE, time).commit();
    }
}
