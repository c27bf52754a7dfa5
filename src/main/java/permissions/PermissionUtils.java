/*
 * Wraps the support library's permission calls for checking grants, rationale and results. The
 * loops stop at the first permission or result that decides the answer.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permission checks for the permission dispatchers. */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Returns true for an empty list and false as soon as any permission is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when any one permission needs a rationale; an empty list gives false.
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static boolean verifyPermissions(int... grantResults) {
        // An empty result array, which Android delivers when a request is interrupted, counts as
        // denied.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
