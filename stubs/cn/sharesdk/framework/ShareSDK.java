// Stand-in for the ShareSDK sign-in SDK (a sign-in service, not served): only what this app calls.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;

public final class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK() {
    }

    /** The platform of that name, or null for one this stand-in does not have. */
    public static Platform getPlatform(String name) {
        return QQ.NAME.equals(name) ? new QQ() : null;
    }
}
