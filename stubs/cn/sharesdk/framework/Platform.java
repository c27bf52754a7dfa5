// Stand-in for the ShareSDK sign-in SDK (a sign-in service, not served): only what this app calls.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

/**
 * A sign-in platform. There is no sign-in service here: showUser completes at once, on a thread
 * of its own, with a local identity. The identity is this device's: the system properties
 * "sharesdk.openid" and "sharesdk.gender" ("m" or "f") choose it, else one id is made per run.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private static final String LOCAL_OPEN_ID = UUID.randomUUID().toString().replace("-", "");

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount() {
        db.token = null;
        db.userId = null;
        db.expiresTime = 0;
        db.userGender = null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        db.userId = System.getProperty("sharesdk.openid", LOCAL_OPEN_ID);
        db.userGender = System.getProperty("sharesdk.gender", "m");
        db.token = UUID.randomUUID().toString().replace("-", "");
        db.expiresTime = System.currentTimeMillis() + 90L * 24 * 3600 * 1000;
        final PlatformActionListener l = listener;
        if (l != null) {
            new Thread(() -> l.onComplete(this, ACTION_USER_INFOR, new HashMap<String, Object>()), "sharesdk").start();
        }
    }
}
