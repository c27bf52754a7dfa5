/*
 * Draws a bitmap clipped to a circle as an Android Drawable, with an optional ring border around
 * it. The constructor wraps the bitmap in a clamped BitmapShader on the fill paint.
 * onBoundsChange, setBorderWidth and setScaleType call updateMatrix, which insets the bounds by
 * the border, fits the bitmap by the scale type and pushes the resulting matrix into the shader.
 * draw then fills a circle in the content rectangle through that shader and strokes the border
 * circle on top. Static helpers turn a Drawable into one of these: they rasterize non-bitmap
 * drawables first and recurse into layer drawables.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

@SuppressWarnings({"ConstantConditions", "NullableProblems"})
public class CircledDrawable extends Drawable {
    public static final String TAG = "CircledDrawable";
    
    // Fallback border color, used for the initial state list and whenever the state list has no
    // entry for the current state.
    public static final int DEFAULT_BORDER_COLOR = 0xffc642a0;
    
    // Pre-rendered bitmap drawn when useRawBitmap is set; the constructor does not assign it, so
    // the shader holds the source bitmap instead.
    private Bitmap bitmap;
    // Source bitmap size, fixed at construction; it is the intrinsic size and the base of every
    // scale computed in updateMatrix.
    private final int width;
    private final int height;

    // Hash of the source bitmap, recorded so matchesBitmap can tell whether a given bitmap is the
    // one this drawable was built from.
    private int bitmapHash;
    
    private final Paint paint;
    private final Paint borderPaint;
    private BitmapShader shader;
    // Maps bitmap pixels to canvas coordinates; rebuilt by updateMatrix and used both as the
    // shader's local matrix and by the raw-bitmap draw.
    private final Matrix matrix = new Matrix();

    // srcRect covers the whole bitmap (0, 0, width, height) and is the source for FIT_XY; dstRect
    // is the content area inside the border.
    private final RectF srcRect = new RectF();
    private final RectF dstRect = new RectF();

    // Chooses between drawing the pre-rendered bitmap field (true) and filling a circle through
    // the shader (false); set once in the constructor.
    private boolean useRawBitmap = false;

    // Border thickness in pixels; zero or less disables the border and also removes the inset
    // applied in updateMatrix.
    private int borderWidth;
    private ColorStateList borderColor = ColorStateList.valueOf(DEFAULT_BORDER_COLOR);
    // Path of the border stroke, inset by half the border width so the stroke, which is centered
    // on the path, stays inside the bounds.
    private final RectF borderRect = new RectF();
    private float borderAlpha = 1.0f;
    
    // Last bounds given to onBoundsChange, kept so updateMatrix can rerun when the border width or
    // scale type changes.
    private final RectF boundsRect = new RectF();

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean showBorder = true;

    // The bitmap must be non-null, since its size is read at once.
    public CircledDrawable(Bitmap bitmap) {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        srcRect.set(0, 0, width, height);
        this.bitmapHash = bitmap.hashCode();

        this.paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);

        // No pre-rendered bitmap exists yet, so drawing goes through the shader
        useRawBitmap = this.bitmap != null;

        if(!useRawBitmap) {
            // CLAMP repeats edge pixels outside the bitmap, so any part of the circle the scaled
            // image does not cover (as with CENTER on a small bitmap) shows the edge colors.
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // The matrix is still identity here; updateMatrix replaces it once bounds are known.
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
    }

    private Bitmap createCircleBitmap(Bitmap bitmap) {
        Bitmap output;
        try {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
            paint.setXfermode(null);
            if (null != this.bitmap && !this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = output;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return output;
    }
    
    // True only when the bitmap is non-null and its hashCode equals the one recorded at
    // construction.
    public boolean matchesBitmap(Bitmap bitmap) {
        return bitmap != null && bitmapHash == bitmap.hashCode();
    }
    
    // Null and already-circled drawables are returned unchanged. A LayerDrawable has its layers
    // wrapped recursively in place (below API 23 by layer id), and the same object is returned. If rasterizing fails, the
    // original drawable is returned.
    public static Drawable wrapDrawable(Drawable drawable) {
        Drawable circledDrawable = drawable;
        if(circledDrawable == null || circledDrawable instanceof CircledDrawable) {
            return circledDrawable;
        }

        if(drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            circledDrawable = layerDrawable;
            int N = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < N; i++) {
                Drawable d = layerDrawable.getDrawable(i);

                // setDrawable(int, Drawable) exists only from API 23 (M), so older versions
                // replace each layer through its id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    layerDrawable.setDrawable(i, wrapDrawable(d));
                } else {
                    layerDrawable.setDrawableByLayerId(layerDrawable.getId(i), wrapDrawable(d));
                }
            }
        } else {
            // Non-layer drawables are rasterized; a BitmapDrawable hands back its own bitmap
            // without drawing.
            Bitmap bitmap = drawableToBitmap(drawable);
            if(bitmap != null) {
                circledDrawable = new CircledDrawable(bitmap);
            } else {
                Log.w(TAG, "Failed to create bitmap from drawable!");
            }
        }

        return circledDrawable;
    }

    // Returns null for a null bitmap instead of letting the constructor fail on it.
    public static CircledDrawable toCircledDrawable(Bitmap bitmap) {
        if(null != bitmap) {
            return new CircledDrawable(bitmap);
        }

        return null;
    }

    // Rasterizes a non-null drawable at its intrinsic size. Sizes below 1, such as -1 from
    // drawables with no intrinsic size, are raised to 1, giving at least a 1x1 bitmap. The
    // drawable's bounds are reset to the bitmap size as a side effect. An Exception while creating
    // or drawing gives null.
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if(drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas);
        drawBorder(canvas);
    }

    private void drawContent(Canvas canvas) {
        if(useRawBitmap) {
            if(bitmap != null && !bitmap.isRecycled()) {
                canvas.save();
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                canvas.drawBitmap(bitmap, matrix, paint);
                canvas.restore();
            }
        } else {
            // Circle centered in dstRect with a radius of half its shorter side, e.g. a 100x80
            // dstRect gives radius 40; the shader's matrix decides which bitmap pixels fill it.
            canvas.drawCircle(dstRect.centerX(), dstRect.centerY(), Math.min(dstRect.width(), dstRect.height()) / 2.0f, paint);
        }
    }
    private void drawBorder(Canvas canvas) {
        if(borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // The color follows the drawable's current state, falling back to the default color.
            int newColor = borderColor.getColorForState(getState(), DEFAULT_BORDER_COLOR);
            borderPaint.setColor(newColor);
            // Setting alpha after the color replaces the color's own alpha; a borderAlpha of 1.0
            // gives 255.
            borderPaint.setAlpha((int) (255 * borderAlpha));
            if(showBorder) {
                canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), Math.min(borderRect.width(), borderRect.height()) / 2.0f, borderPaint);
            }
        }
    }

    // setAlpha, setColorFilter, setDither and setFilterBitmap change only the content paint; the
    // border paint is unaffected.
    @Override
    public void setAlpha(int value) {
        paint.setAlpha(value);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setDither(boolean dither) {
        paint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        paint.setFilterBitmap(filter);
        invalidateSelf();
    }

    // Intrinsic size is the source bitmap's, so views size this drawable like that bitmap.
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    // Recomputes the insets and matrix so the content shrinks inside the new border; returns this
    // for chaining.
    public CircledDrawable setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateMatrix();
        invalidateSelf();
        return this;
    }

    // Returns the state list's default color, not the one for the current state.
    public int getBorderColor() {
        return borderColor.getDefaultColor();
    }

    public CircledDrawable setBorderColor(ColorStateList value) {
        // A null value gives a state list whose only color is 0, fully transparent.
        borderColor = value == null ? ColorStateList.valueOf((0)) : value;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    // Null becomes FIT_XY. The type is checked before it is stored, so an unsupported type throws
    // and leaves the current one in place; the matrix is recomputed only on an actual change.
    public CircledDrawable setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null) {
            scaleType = ImageView.ScaleType.FIT_XY;
        }
        
        checkScaleType(scaleType);
        
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateMatrix();
        }
        return this;
    }
    
    // Accepts only CENTER, CENTER_CROP and FIT_XY, the types updateMatrix handles.
    private void checkScaleType(ImageView.ScaleType scaleType) {
        switch(scaleType) {
            case CENTER:
            case CENTER_CROP:
            case FIT_XY:
                break;
            
            default:
                throw new IllegalArgumentException("scaleType " + scaleType + ", is not suport");
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
    
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        boundsRect.set(bounds);
        updateMatrix();
    }
    
    // Every case insets borderRect by borderWidth / 2 (integer division) and dstRect by the full
    // borderWidth. E.g. bounds 0,0,100,100 with a border of 4 give borderRect 2..98 and dstRect
    // 4..96, so the 4-pixel stroke covers 0..4 and 96..100, just outside the content.
    private void updateMatrix() {
        switch(scaleType) {
            case CENTER: {
                borderRect.set(boundsRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                dstRect.set(boundsRect);
                dstRect.inset(borderWidth, borderWidth);
                matrix.set(null);

                // No scaling; the bitmap is centered in dstRect and the offset from its edge rounded
                // to whole pixels, e.g. a dst width of 100 and a bitmap width of 60 give 20.
                matrix.setTranslate(
                        (int) (((dstRect.width() - width) * 0.5f) + 0.5f) + dstRect.left,
                        (int) (((dstRect.height() - height) * 0.5f) + 0.5f) + dstRect.top);
            }
            break;

            case CENTER_CROP: {
                borderRect.set(boundsRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                dstRect.set(boundsRect);
                dstRect.inset(borderWidth, borderWidth);
                matrix.set(null);

                float dx, dy, scale;
                // Compares aspect ratios without division. True when the bitmap is relatively
                // wider than dstRect, so it is scaled to the height and cropped at the sides, e.g.
                // a 200x100 bitmap in a 100x100 dstRect gives scale 1 and dx -50. Otherwise it is
                // scaled to the width and cropped top and bottom.
                if (width * dstRect.height() > dstRect.width() * height) {
                    scale = dstRect.height() / (float) height;
                    dx = (dstRect.width() - width * scale) * 0.5f;
                    dy = 0;
                } else {
                    scale = dstRect.width() / (float) width;
                    dx = 0;
                    dy = (dstRect.height() - height * scale) * 0.5f;
                }

                matrix.setScale(scale, scale);
                // Offsets are rounded to whole pixels and shifted by borderWidth to place the
                // image inside the border.
                matrix.postTranslate(Math.round(dx) + borderWidth, Math.round(dy) + borderWidth);
            }
            break;

            case FIT_XY: {
                borderRect.set(boundsRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                dstRect.set(boundsRect);
                dstRect.inset(borderWidth, borderWidth);
                matrix.set(null);
                // Stretches the whole bitmap onto dstRect, scaling each axis on its own, so the
                // aspect ratio is not kept.
                matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
            }
            break;

            default:
                throw new IllegalArgumentException("scaleType " + scaleType + ", is not suport");
        }
        
        // Pushes the new matrix into the shader so the next draw uses it; shader is null only on
        // the raw-bitmap path.
        if(shader != null) {
            shader.setLocalMatrix(matrix);
        }
    }
}
