/*
 * Provides AES-GCM encryption and decryption of byte arrays through the nested Codec. encrypt
 * writes a random IV in front of the ciphertext and tag. decrypt reads the IV back from those
 * first bytes. Both use a key derived once and cached in a volatile field. Every failure comes
 * back as null instead of an exception.
 */
package com.zalrabex.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    private CryptoUtils() {
    }

    /**
     * AES-GCM codec for small local files. Output is a random 12-byte IV followed by the
     * ciphertext and tag; the key is derived from a fixed app secret.
     */
    public static final class Codec {
        private static final String TRANSFORMATION = "AES/GCM/NoPadding";
        private static final int IV_LENGTH = 12;
        private static final int TAG_BITS = 128;
        private static final String SECRET = "com.zalrabex.framework.CryptoUtils.Codec#v1";
        private static final SecureRandom RANDOM = new SecureRandom();
        /**
         * The key is created lazily by key(). Concurrent first calls may each derive it, and all
         * of them get the same bytes.
         */
        private static volatile SecretKeySpec key;

        private Codec() {
        }

        /** The encrypted form of data, or null on failure. */
        public static byte[] encrypt(byte[] data) {
            if (data == null) {
                return null;
            }
            try {
                byte[] iv = new byte[IV_LENGTH];
                // A new IV is drawn on every call, so encrypting the same input twice gives
                // different outputs.
                RANDOM.nextBytes(iv);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
                byte[] body = cipher.doFinal(data);
                // copyOf puts the IV first and zero-fills the rest, and arraycopy then writes the
                // body after it. For example, 5 bytes of data give a body of 5 + 16 tag bytes, so
                // the output is 12 + 21 = 33 bytes.
                byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
                System.arraycopy(body, 0, out, IV_LENGTH, body.length);
                return out;
            } catch (GeneralSecurityException | RuntimeException e) {
                return null;
            }
        }

        /** The original data, or null when data is not a valid output of encrypt. */
        public static byte[] decrypt(byte[] data) {
            // The shortest valid input is 12 IV bytes plus a 16-byte tag, which is 28 bytes.
            if (data == null || data.length < IV_LENGTH + TAG_BITS / 8) {
                return null;
            }
            try {
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
                // doFinal checks the tag. Changed or truncated input fails that check with a
                // GeneralSecurityException, which is caught and returned as null.
                return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            } catch (GeneralSecurityException | RuntimeException e) {
                return null;
            }
        }

        private static SecretKeySpec key() throws GeneralSecurityException {
            SecretKeySpec k = key;
            if (k == null) {
                // The first 16 bytes of the SHA-256 digest of SECRET become the AES-128 key.
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(SECRET.getBytes(StandardCharsets.UTF_8));
                k = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
                key = k;
            }
            return k;
        }
    }
}
