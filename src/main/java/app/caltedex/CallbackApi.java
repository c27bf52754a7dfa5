/*
 * Sends usage reports to the server: a package callback addressed by package code in the path,
 * plus emoji-usage and event reports that carry a request body along with an Android Context. Each
 * method builds the same header map from the current time, the caller's device and os, the
 * session's app id and provider and an optional app uid. It then hands the path, headers and
 * listener to one of the inherited a overloads. Every call builds a fresh map, so no state is
 * shared between requests.
 */
package app.caltedex;

import android.content.Context;

import app.manager.SdkSession;
import app.util.StringUtil;

import com.melink.sop.api.a.c_2;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.open.forms.EmoticionUsageRequest;
import com.melink.sop.api.models.open.forms.EventRequest;

import java.util.HashMap;
import java.util.Map;

public class CallbackApi extends c_2<String> {
    /**
     * Reports a package by appending packageCode to the path; it sends no body.
     */
    public void sendPackageCallback(
    	final String packageCode, 
    	final String appId, 
    	final String os, 
    	final String deviceNo, 
    	final String appUid, 
    	final k_2<String> callback) {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("device_no", deviceNo);
        headers.put("os", os);
        headers.put("app_id", SdkSession.getAppId());
        headers.put("sdk_version", "1.4.1");
        // SdkSession.getProvider is read twice, once for the test and once for the value, so both
        // reads see the session's current provider.
        if (!StringUtil.isEmpty(SdkSession.getProvider())) {
            headers.put("provider", SdkSession.getProvider());
        }
        if (!StringUtil.isEmpty(appUid)) {
            headers.put("app_uid", appUid);
        }
        // The extra true argument selects a different a overload from the three-argument
        // path-and-headers form the other path-only calls use.
        super.a("/callback/package/" + packageCode, headers, true, callback);
    }
    
    /**
     * Posts the supplied EmoticionUsageRequest to /callback/emojis; the Context is passed through
     * unchanged to the body-carrying a overload.
     */
    public void sendEmojiUsageCallback(
    	final Context context, 
    	final EmoticionUsageRequest emoticonUsageRequest, 
    	final String os, 
    	final String deviceNo, 
    	final String appUid, 
    	final k_2<String> listener) {
        final Map<String, String> headers = new HashMap<String, String>();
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
        super.a(context, "/callback/emojis", emoticonUsageRequest, headers, listener);
    }
    
    /**
     * Posts an EventRequest to /callback/events. Whatever provider the session holds, the request
     * always goes out with the provider header set to sdk-website.
     */
    public void sendEventCallback(
    	final Context context, 
    	final EventRequest eventRequest, 
    	final String os, 
    	final String deviceNo, 
    	final String appUid, 
    	final k_2<String> listener) {
        final Map<String, String> headers = new HashMap<String, String>();
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("device_no", deviceNo);
        headers.put("os", os);
        headers.put("app_id", SdkSession.getAppId());
        headers.put("sdk_version", "1.4.1");
        if (!StringUtil.isEmpty(SdkSession.getProvider())) {
            headers.put("provider", SdkSession.getProvider());
        }
        // overrides any configured provider
        headers.put("provider", "sdk-website");
        if (!StringUtil.isEmpty(appUid)) {
            headers.put("app_uid", appUid);
        }
        super.a(context, "/callback/events", eventRequest, headers, listener);
    }
}
