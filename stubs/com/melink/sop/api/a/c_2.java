// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.sop.api.a;

import android.content.Context;

import com.melink.sop.api.models.a_2;
import com.melink.sop.api.models.open.forms.BatchQueryRequest;
import com.melink.sop.api.models.open.modelinfos.Emoticon;
import com.melink.sop.api.models.open.modelinfos.EmoticonPackage;
import com.melink.sop.api.models.open.modelinfos.PackageCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of the API clients. The stand-in does no network I/O: each call is answered at once from
 * what it knows locally (one built-in package; any other emoticon only by its code) and the
 * callback is called.
 */
public class c_2<T> {
    private static final int OK = 0;
    private static final int NOT_FOUND = 404;
    private static final String PACKAGE = "builtin";
    /** The built-in package's images: one solid shape each, in stubs/ (read from the working directory). */
    private static final File IMAGES = new File("stubs/com/melink/bqmmsdk/emoji").getAbsoluteFile();
    /** Code, text, and whether it is a small emoji (written in text) rather than a big one. */
    private static final String[][] EMOTICONS = {
            {"red_circle", "红圆", "small"}, {"green_square", "绿方", "small"},
            {"blue_triangle", "蓝三角", "big"}, {"yellow_diamond", "黄菱形", "big"}};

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
            PackageCategory category = new PackageCategory();
            category.getEmoticonPackages().add(builtIn()); // every category holds the one package
            data.add(category);
            return OK;
        }
        if (path.startsWith("/package/" + PACKAGE)) {
            data.add(builtIn());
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
        return NOT_FOUND; // includes /package/{id} of any other package
    }

    /** The built-in package, new each time (callers change what they get). */
    private static EmoticonPackage builtIn() {
        EmoticonPackage pack = new EmoticonPackage();
        pack.setGuid(PACKAGE);
        for (String[] e : EMOTICONS) {
            pack.getEmoticons().add(byCode(e[0]));
        }
        return pack;
    }

    /** A built-in emoticon, or one known only by its code: no guid, so callers treat it as unresolved. */
    private static Emoticon byCode(String code) {
        Emoticon emoticon = new Emoticon();
        emoticon.setEmoCode(code);
        for (String[] e : EMOTICONS) {
            if (e[0].equals(code)) {
                String image = "file://" + new File(IMAGES, code + ".png").getPath();
                emoticon.setGuid(PACKAGE + "-" + code);
                emoticon.setEmoText(e[1]);
                emoticon.setIsEmoji("small".equals(e[2]));
                emoticon.setPackage_id(PACKAGE);
                emoticon.setMainImage(image);
                emoticon.setThumbail(image);
            }
        }
        return emoticon;
    }
}
