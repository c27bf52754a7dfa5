/*
 * Queries emoticons from the server. A single emoticon is looked up by code in the path, while
 * batches of codes are posted as a BatchQueryRequest body to three endpoints: by code, big
 * emoticons and small emoticons. Every method builds the same header map from the current time,
 * the caller's device, os and optional app uid, and the session's app id and provider. Results are
 * delivered to a k_2 callback typed to Emoticon. The batch methods also need a Context, which they
 * pass to the body-carrying a overload.
 */
package app.caltedex;

import android.content.Context;

import app.manager.SdkSession;
import app.util.StringUtil;

import com.melink.sop.api.a.c_2;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.open.forms.BatchQueryRequest;
import com.melink.sop.api.models.open.modelinfos.Emoticon;

import java.util.HashMap;
import java.util.List;

public class EmoticonQueryApi extends c_2<Emoticon> {
    /**
     * Uses the path-only a overload; the code is appended to /emoji/code/ without encoding.
     */
    public void fetchEmoticonByCode(final String code, final String deviceNo, final String os, final String appUid, final k_2<Emoticon> callback) {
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
        super.a("/emoji/code/" + code, headers, callback);
    }
    
    /**
     * Looks up several emoticons in one request by sending the list of codes as a request body
     * instead of putting them in the path.
     */
    public void fetchEmoticonsByCodes(final Context context, final List<String> codes, final String deviceNo, final String os, final String appUid, final k_2<Emoticon> callback) {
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
        // A new BatchQueryRequest wraps the caller's list of codes, and setCodes receives that
        // same list reference.
        final BatchQueryRequest request = new BatchQueryRequest();
        request.setCodes(codes);
        super.a(context, "/emoji/codes", request, headers, callback);
    }
    
    /**
     * Same body shape as the code lookup, sent to the big-emoticon endpoint; the list parameter
     * holds emoticon codes.
     */
    public void fetchBigEmoticons(final Context context, final List<String> lists, final String deviceNo, final String os, final String appUid, final k_2<Emoticon> callback) {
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
        final BatchQueryRequest request = new BatchQueryRequest();
        request.setCodes(lists);
        super.a(context, "/emoji/big_emo_code", request, headers, callback);
    }
    
    /**
     * Same body shape again, sent to the small-emoticon endpoint.
     */
    public void fetchSmallEmoticons(final Context context, final List<String> codes, final String deviceNo, final String os, final String appUid, final k_2<Emoticon> callback) {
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
        final BatchQueryRequest request = new BatchQueryRequest();
        request.setCodes(codes);
        super.a(context, "/emoji/small_emo_code", request, headers, callback);
    }
}
