/*
 * Asks the server whether new emoji packages are available by calling /checkpackage/new with the
 * standard header map. The result comes back as a NewEmojiTip through the caller's callback.
 */
package app.caltedex;

import app.manager.SdkSession;
import app.util.StringUtil;

import com.melink.sop.api.a.c_2;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.open.modelinfos.NewEmojiTip;

import java.util.HashMap;

public class NewEmojiTipApi extends c_2<NewEmojiTip>
{
    public void fetchNewEmojiTip(final String deviceNo, final String os, final String appUid, final k_2<NewEmojiTip> callback) {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("device_no", deviceNo);
        headers.put("os", os);
        headers.put("app_id", SdkSession.getAppId());
        headers.put("sdk_version", "1.4.1");
        if (!StringUtil.isEmpty(SdkSession.getProvider())) {
            headers.put("provider", SdkSession.getProvider());
        }
        if (!StringUtil.isEmpty(appUid)) {
            headers.put("app_uid", appUid);
        }
        // No request body is sent; the device, os and app uid travel only as headers.
        super.a("/checkpackage/new", headers, callback);
    }
}
