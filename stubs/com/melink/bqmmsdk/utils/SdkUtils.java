// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.utils;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SdkUtils {
    /** The folder at path (relative paths go under the app cache), created if missing. */
    public static File getCacheDir(Context context, String path) {
        File dir = new File(path);
        if (!dir.isAbsolute()) {
            dir = new File(context.getCacheDir(), path);
        }
        dir.mkdirs();
        return dir;
    }

    /** A key derived at run time from the class: the MD5 of its name, in hex. */
    public static String getKey(Class<?> cls) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(cls.getName().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(cls.getName().hashCode());
        }
    }
}
