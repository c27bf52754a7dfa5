// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A Drawable of a GIF (or still image) read fully from the stream, so the caller may close it.
 * The callback, when a Drawable.Callback, receives the frame invalidations.
 */
public class b_2 extends Drawable implements Runnable {
    private final Movie movie;
    private final Bitmap still;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long start;

    public b_2(InputStream in, String path, Object callback) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        byte[] data = out.toByteArray();
        Movie m = data.length > 0 ? Movie.decodeByteArray(data, 0, data.length) : null;
        movie = m != null && m.width() > 0 ? m : null;
        Bitmap b = movie == null && data.length > 0 ? BitmapFactory.decodeByteArray(data, 0, data.length) : null;
        still = b == null && movie == null && path != null ? BitmapFactory.decodeFile(path) : b;
        setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        if (callback instanceof Callback) {
            setCallback((Callback) callback);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : still != null ? still.getWidth() : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : still != null ? still.getHeight() : 0;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (still != null) {
            canvas.drawBitmap(still, null, r, paint);
            return;
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
        canvas.save();
        canvas.translate(r.left, r.top);
        canvas.scale((float) r.width() / movie.width(), (float) r.height() / movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        if (duration > 0) {
            scheduleSelf(this, now + 40);
        }
    }

    /** Next frame. */
    @Override
    public void run() {
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
