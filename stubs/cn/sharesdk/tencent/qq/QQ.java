// Stand-in for the ShareSDK sign-in SDK (a sign-in service, not served): only what this app calls.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";
}
