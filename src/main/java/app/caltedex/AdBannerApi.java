/*
 * Looks up one ad banner by its code. It builds the standard header map (timestamp, device, os,
 * the session's app id and a fixed SDK version) and passes the code-based path, the headers and
 * the caller's callback to the inherited a method.
 */
package app.caltedex;

import app.manager.SdkSession;
import app.util.StringUtil;

import com.melink.sop.api.a.c_2;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.open.modelinfos.AdBannerInfo;

import java.util.HashMap;

public class AdBannerApi extends c_2<AdBannerInfo> {
    public void fetchAdBanner(final String code, final String deviceNo, final String os, final String appUid, final k_2<AdBannerInfo> callback) {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("device_no", deviceNo);
        headers.put("os", os);
        headers.put("app_id", SdkSession.getAppId());
        headers.put("sdk_version", "1.4.1");
        // The provider and app_uid headers are added only when they are non-empty, so a blank
        // value is left out rather than sent as an empty header.
        if (!StringUtil.isEmpty(SdkSession.getProvider())) {
            headers.put("provider", SdkSession.getProvider());
        }
        if (!StringUtil.isEmpty(appUid)) {
            headers.put("app_uid", appUid);
        }
        super.a("/ad_banner/" + code, headers, callback);
    }
}
