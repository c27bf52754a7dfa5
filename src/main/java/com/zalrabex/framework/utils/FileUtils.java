package com.zalrabex.framework.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    private FileUtils() {
    }

    /** The whole file, or null when it does not exist. */
    public static byte[] readBytes(File file) throws IOException {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(32, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Replaces the file's contents with data, creating parent directories as needed. */
    public static void writeBytes(File file, byte[] data) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * The extension of the path's last segment including the dot, e.g. ".jpg", or null when
     * there is none.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot <= slash + 1 || dot == path.length() - 1) {
            return null;
        }
        return path.substring(dot);
    }

    public static final class Reader {

        private Reader() {
        }

        /** The file decoded as UTF-8. */
        public static String readString(File file) throws IOException {
            byte[] bytes = readBytes(file);
            if (bytes == null) {
                throw new IOException("no such file: " + file);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
