package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
    /**
     * Decodes the image file scaled to width x height, sampling down large files first; null when
     * the path is empty, the size is not positive or the file can't be decoded.
     */
    public static Bitmap load(String path, int width, int height) {
        if (path == null || path.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
