/*
 * Reads emoticon package categories from the server through four endpoints: recommended, preload,
 * the full list, and a single category addressed by code. Every method builds an identical header
 * map and differs only in the path it passes, with the headers and callback, to the inherited a
 * method. The results arrive through the k_2 callback typed to PackageCategory.
 */
package app.caltedex;

import app.manager.SdkSession;
import app.util.StringUtil;

import com.melink.sop.api.a.c_2;
import com.melink.sop.api.a.k_2;
import com.melink.sop.api.models.open.modelinfos.PackageCategory;

import java.util.HashMap;

public class CategoryApi extends c_2<PackageCategory>
{
    /**
     * Requests the recommended category list; callers supply only the device, os and optional app
     * uid, since the app id and provider come from SdkSession.
     */
    public void fetchRecommendedCategories(final String deviceNo, final String os, final String appUid, final k_2<PackageCategory> callback) {
        final HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()));
        headers.put("device_no", deviceNo);
        headers.put("os", os);
        headers.put("app_id", SdkSession.getAppId());
        headers.put("sdk_version", "1.4.1");
        // An empty or missing session provider means no provider header at all; a non-empty one is
        // copied as is.
        if (!StringUtil.isEmpty(SdkSession.getProvider())) {
            headers.put("provider", SdkSession.getProvider());
        }
        // app_uid is optional; callers with no user id can pass null or an empty string and the
        // header is omitted.
        if (!StringUtil.isEmpty(appUid)) {
            headers.put("app_uid", appUid);
        }
        super.a("/category/code/recommend", headers, callback);
    }
    
    /**
     * Same headers as the recommended call, but it asks for the categories the server marks for
     * preloading.
     */
    public void fetchPreloadCategories(final String deviceNo, final String os, final String appUid, final k_2<PackageCategory> callback) {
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
        super.a("/category/code/preload", headers, callback);
    }
    
    /**
     * Fetches the full category list from the bare /category path.
     */
    public void fetchCategories(final String deviceNo, final String os, final String appUid, final k_2<PackageCategory> callback) {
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
        super.a("/category", headers, callback);
    }
    
    /**
     * Fetches one category. The code is concatenated into the path unencoded, so a code of "abc"
     * requests /category/code/abc.
     */
    public void fetchCategoryByCode(final String code, final String deviceNo, final String os, final String appUid, final k_2<PackageCategory> callback) {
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
        super.a("/category/code/" + code, headers, callback);
    }
}
