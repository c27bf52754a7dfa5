package util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Null-safe, and leaves a view already in that state untouched. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
