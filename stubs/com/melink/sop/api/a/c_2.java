// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.a;

import android.content.Context;

import com.melink.sop.api.models.a_2;
import com.melink.sop.api.models.open.forms.BatchQueryRequest;
import com.melink.sop.api.models.open.modelinfos.Emoticon;
import com.melink.sop.api.models.open.modelinfos.PackageCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the API clients. The stand-in does no network I/O: each call is answered at once from
 * what it knows locally (no packages; an emoticon only by its code) and the callback is called.
 */
public class c_2<T> {
    private static final int OK = 0;
    private static final int NOT_FOUND = 404;

    protected void a(String path, Map<String, String> headers, k_2<T> callback) {
        answer(path, null, callback);
    }

    protected void a(String path, Map<String, String> headers, boolean flag, k_2<T> callback) {
        answer(path, null, callback);
    }

    protected void a(Context context, String path, Object body, Map<String, String> headers, k_2<T> callback) {
        answer(path, body, callback);
    }

    @SuppressWarnings("unchecked")
    private void answer(String path, Object body, k_2<T> callback) {
        a_2<T> result;
        try {
            List<Object> data = new ArrayList<Object>();
            int code = local(path == null ? "" : path, body, data);
            result = new a_2<T>(code, (List<T>) (List<?>) data);
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.a(e);
            }
            return;
        }
        if (callback != null) {
            callback.a(result);
        }
    }

    /** Fills data for the path and returns the result code. */
    private static int local(String path, Object body, List<Object> data) {
        if (path.startsWith("/category")) {
            data.add(new PackageCategory()); // no packages known
            return OK;
        }
        if (path.startsWith("/emoji/code/")) {
            data.add(byCode(path.substring("/emoji/code/".length())));
            return OK;
        }
        if (path.startsWith("/emoji/")) {
            List<String> codes = body instanceof BatchQueryRequest ? ((BatchQueryRequest) body).getCodes() : null;
            for (String code : codes == null ? Collections.<String>emptyList() : codes) {
                data.add(byCode(code)); // one answer per code, in the order asked
            }
            return OK;
        }
        if (path.startsWith("/callback/") || path.startsWith("/ad_banner/") || path.equals("/checkpackage/new")) {
            return OK;
        }
        return NOT_FOUND; // includes /package/{id}: no package is known
    }

    /** An emoticon known only by its code: no guid, so callers treat it as unresolved. */
    private static Emoticon byCode(String code) {
        Emoticon emoticon = new Emoticon();
        emoticon.setEmoCode(code);
        return emoticon;
    }
}
