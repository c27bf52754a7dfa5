package theme;

import android.content.res.Resources;

import com.zalrabex.cherry.R;

import app.storage.ConfigPrefs;
import service.ServiceLocator;

/**
 * The app's one theme switch: the girl ("g_") theme for female accounts, otherwise the boy
 * ("b_") theme. The choice is kept in ConfigPrefs; the many query names below all read it.
 */
public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    private ConfigPrefs prefs() {
        return ConfigPrefs.getInstance(ServiceLocator.getContext());
    }

    public void setFemaleTheme(boolean female) {
        prefs().setThemeGirl(female);
    }

    public boolean isGirlTheme() {
        return prefs().isThemeGirl();
    }

    public boolean isGTheme() {
        return isGirlTheme();
    }

    public boolean isGreenTheme() {
        return isGirlTheme();
    }

    public boolean isNightMode() {
        return isGirlTheme();
    }

    public boolean isGoldTheme() {
        return isGirlTheme();
    }

    public boolean isAlternateTheme() {
        return isGirlTheme();
    }

    /**
     * The activity theme, set before the content view is inflated.
     */
    public int getThemeResId() {
        return isGirlTheme() ? R.style.AppTheme_Girl : R.style.AppTheme;
    }

    /**
     * The theme's main colour (g_main_color or b_main_color).
     */
    public int getThemeColor(Resources resources) {
        return resources.getColor(isGirlTheme() ? R.color.g_main_color : R.color.b_main_color);
    }

    public int getTextColor(Resources resources) {
        return getThemeColor(resources);
    }

    public int getHighlightColor(Resources resources) {
        return getThemeColor(resources);
    }
}
