/*
 * Passes broadcasts whose action is "notification_package" to the manager's keyboard, together
 * with the change action, content and package taken from the intent extras.
 */
package app.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melink.bqmmsdk.bean.EmojiPackage;

class PackageChangeReceiver extends BroadcastReceiver {

    private final EmojiManager manager;

    PackageChangeReceiver(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("notification_package")) {
            String packagechangeaction = intent.getStringExtra("packagechange_action");
            String packagechangefrompage = intent.getStringExtra("packagechange_content");
            EmojiPackage mPackage = (EmojiPackage) intent.getSerializableExtra("packagechange_package");
            // Both string extras must be present. The package extra may be null and is passed on
            // as it is.
            if (packagechangeaction != null && packagechangefrompage != null) {
                manager.keyboard.a(packagechangeaction, packagechangefrompage, mPackage);
            }
        }
    }
}
