// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** An ImageView that also plays a GIF Movie; with no movie it draws as a plain ImageView. */
public class GifMovieView extends ImageView {
    private Movie movie;
    private long movieStart;

    public GifMovieView(Context context) {
        super(context);
    }

    public GifMovieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
        movieStart = 0;
        if (movie != null) {
            setLayerType(LAYER_TYPE_SOFTWARE, null); // Movie draws in software only
        }
        requestLayout();
        invalidate();
    }

    /** Plays the GIF file at the path. */
    public void setMovieResourceByUri(String path) {
        setMovie(path == null ? null : Movie.decodeFile(path));
    }

    /** Plays a GIF given as a Movie, bytes, stream, file path or raw resource id. */
    public void setResource(Object resource) {
        if (resource instanceof Movie) {
            setMovie((Movie) resource);
        } else if (resource instanceof byte[]) {
            byte[] bytes = (byte[]) resource;
            setMovie(Movie.decodeByteArray(bytes, 0, bytes.length));
        } else if (resource instanceof InputStream) {
            setMovie(decode((InputStream) resource));
        } else if (resource instanceof String) {
            setMovieResourceByUri((String) resource);
        } else if (resource instanceof Integer) {
            setMovie(decode(getResources().openRawResource((Integer) resource)));
        } else {
            setMovie(null);
        }
    }

    private static Movie decode(InputStream in) {
        return Movie.decodeStream(in.markSupported() ? in : new BufferedInputStream(in));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int w = movie.width() + getPaddingLeft() + getPaddingRight();
        int h = movie.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (movie.width() > 0 && movie.height() > 0 && w > 0 && h > 0) {
            float scale = Math.min((float) w / movie.width(), (float) h / movie.height());
            canvas.save();
            canvas.translate(getPaddingLeft() + (w - movie.width() * scale) / 2f, getPaddingTop() + (h - movie.height() * scale) / 2f);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
        }
        if (duration > 0) {
            postInvalidateDelayed(40);
        }
    }
}
