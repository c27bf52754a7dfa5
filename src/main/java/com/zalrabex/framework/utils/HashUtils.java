/*
 * Computes lower-case hex MD5 digests, of UTF-8 text through hash and of a file's bytes through
 * Md5.getFileMd5. Both get a fresh MessageDigest from Md5.newDigest and turn the 16-byte result
 * into a 32-character string with toHex.
 */
package com.zalrabex.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private HashUtils() {
    }

    /** Lower-case hex MD5 of the UTF-8 text; null stays null. */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest digest = Md5.newDigest();
        return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF drops the sign extension of a negative byte: for b = -1 (0xFF), b
            // >> 4 is -1 and both halves become 15, giving "ff"; forDigit yields lower-case
            // letters.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static final class Md5 {

        private Md5() {
        }

        /** Lower-case hex MD5 of the file's contents. */
        public static String getFileMd5(File file) throws IOException {
            MessageDigest digest = newDigest();
            // The file is fed in 8 KB chunks, so it is never held whole in memory; a missing file
            // throws FileNotFoundException here.
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            }
            return toHex(digest.digest());
        }

        static MessageDigest newDigest() {
            try {
                // Each call gets a new instance, since a MessageDigest keeps state between update
                // and digest and is not thread-safe.
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // Every Java platform must provide MD5, so failing to find it is treated as a
                // broken runtime rather than a checked error.
                throw new IllegalStateException(e);
            }
        }
    }
}
