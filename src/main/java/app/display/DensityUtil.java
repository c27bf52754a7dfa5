package app.display;

import android.content.Context;

public class DensityUtil {
    /**
     * Converts dp to whole pixels, rounded, e.g. 5dp at density 2 gives 10px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
