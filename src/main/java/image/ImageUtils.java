/*
 * Works with image files on the device: tells local paths from others, reads an image's size
 * without decoding its pixels, copies files, resolves a picked image's URI to a path, and builds
 * the system intents for picking an image from the media store and for cropping one. The pick and
 * crop methods only start those screens; their results come back to the caller's onActivityResult
 * under the given request code.
 */
package image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files: local paths, sizes and copies, and the system screens that pick and crop images.
 */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** A path of this device's file system (or a file:// URI), not a network address. */
    public static boolean isLocalPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return path.startsWith("/") || path.startsWith("file://");
    }

    /** True when the file decodes as an image. */
    public static boolean isImage(String path) {
        return getImageSize(path) != null;
    }

    /** {width, height} of the image file, or null when it is not one. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated and decodeFile returns null;
        // the size lands in options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that is missing or not an image leaves a width or height that is not positive.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new int[]{options.outWidth, options.outHeight};
    }

    public static boolean copyFile(String from, String to) {
        // The source is opened first, so a missing source throws before the destination is created
        // or truncated.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Any read or write failure gives false; a copy that fails midway can leave a partial
            // destination file.
            return false;
        }
    }

    public static void pickImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    /** The file path behind a picked image's URI, or null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Content URIs are looked up for the media DATA column; try-with-resources skips closing
        // when the query returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            // The provider may throw, for example a SecurityException, and getColumnIndexOrThrow
            // throws IllegalArgumentException when the column is missing; both give null.
            return null;
        }
        return null;
    }

    /** Asks the system cropper for an aspectX:aspectY crop of outputX x outputY into output. */
    public static void crop(Fragment fragment, Uri source, Uri output, int aspectX, int aspectY,
                            int outputX, int outputY, int requestCode) {
        Intent intent = cropIntent(source, output);
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void cropImage(Activity activity, Uri source, Uri output, int requestCode) {
        // No aspect or output size extras are set here, so the cropper's own defaults apply.
        activity.startActivityForResult(cropIntent(source, output), requestCode);
    }

    private static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Limits the picker to image types.
        intent.setType("image/*");
        return intent;
    }

    private static Intent cropIntent(Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // "crop" is passed as the string "true", not a boolean.
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // return-data false asks for the result in the output URI instead of a bitmap inside the
        // result Intent.
        intent.putExtra("return-data", false);
        return intent;
    }
}
