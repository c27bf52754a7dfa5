/*
 * Fetches emoticon package data by package id: the package itself, or its emoji list via the
 * /emojis sub-path. Both methods build the same header map, including a millisecond timestamp
 * taken at call time, and pass the path, headers and callback to the inherited a method. Results
 * come back through the k_2 callback typed to EmoticonPackage.
 */
package app.caltedex;

import app.manager.SdkSession;
import app.util.StringUtil;

import com.melink.sop.api.a.c_2;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.open.modelinfos.EmoticonPackage;

import java.util.HashMap;

public class EmoticonPackageApi extends c_2<EmoticonPackage>
{
    /**
     * Fetches a package's details; packageId is appended to /package/ as given.
     */
    public void fetchPackage(final String packageId, final String deviceNo, final String os, final String appUid, final k_2<EmoticonPackage> callback) {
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
        super.a("/package/" + packageId, headers, callback);
    }
    
    /**
     * Fetches the package's emojis, for example /package/42/emojis for id 42; the result type is
     * still EmoticonPackage, not a list of Emoticon.
     */
    public void fetchPackageEmojis(final String packageId, final String deviceNo, final String os, final String appUid, final k_2<EmoticonPackage> callback) {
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
        super.a("/package/" + packageId + "/emojis", headers, callback);
    }
}
