/*
 * onDraw paints in layers: an optional translucent outer ring, ripple rings in the band between
 * the inner and outer radius, the image clipped to the inner circle, then the inner border.
 * startRipple records a start time and posts rippleTask; updateRipple then redraws and re-posts it
 * every frame until both alpha phases are over. stopRipple backdates that time to start the fade,
 * while clearRipple, disabling ripples, or leaving the window resets it to -1 and drops the queued
 * task.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round avatar inside an inner border, with an outer border band in which rings spread outward
 * while the user speaks. A ripple stays at full alpha for the start-alpha duration after the
 * latest startRipple, then fades out over the end-alpha duration.
 */
public class RippleCircleImageView extends ImageView {
    /**
     * Delay between animation frames, about 60 per second.
     */
    private static final int FRAME_MS = 16;

    private int outerBorderWidth;
    private int innerBorderWidth;
    private ColorStateList outerBorderColor = ColorStateList.valueOf(0);
    private ColorStateList innerBorderColor = ColorStateList.valueOf(0);
    private ColorStateList rippleColor = ColorStateList.valueOf(0);
    private int rippleSpace;
    /**
     * Milliseconds for the rings to move one step (rippleWidth + rippleSpace); values below 1
     * count as 1 when drawing.
     */
    private int rippleSpeed = 500;
    private int rippleWidth;
    private int rippleStartAlphaDuration;
    private int rippleEndAlphaDuration;
    private boolean shaderOuterBorder;
    private boolean rippleEnabled;

    /**
     * Uptime of the latest startRipple, possibly moved back by stopRipple; -1 means no ripple,
     * which is what isRippling tests.
     */
    private long rippleStartTime = -1;
    private final Runnable rippleTask = RippleCircleTask.create(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();

    public RippleCircleImageView(Context context) {
        super(context);
    }

    public RippleCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOuterBorderWidth(int width) {
        outerBorderWidth = width;
        invalidate();
    }

    public int getOuterBorderWidth() {
        return outerBorderWidth;
    }

    public void setInnerBorderWidth(int width) {
        innerBorderWidth = width;
        invalidate();
    }

    public void setOuterBorderColor(ColorStateList color) {
        outerBorderColor = color;
        invalidate();
    }

    public void setInnerBorderColor(ColorStateList color) {
        innerBorderColor = color;
        invalidate();
    }

    public void setRippleColor(ColorStateList color) {
        rippleColor = color;
    }

    public void setRippleSpace(int space) {
        rippleSpace = space;
    }

    public void setRippleSpeed(int speed) {
        rippleSpeed = speed;
    }

    public void setRippleWidth(int width) {
        rippleWidth = width;
    }

    public void setRippleStartAlphaDuration(int duration) {
        rippleStartAlphaDuration = duration;
    }

    public void setRippleEndAlphaDuration(int duration) {
        rippleEndAlphaDuration = duration;
    }

    public void setShaderOuterBorder(boolean shader) {
        shaderOuterBorder = shader;
        invalidate();
    }

    public void setRippleEnabled(boolean enabled) {
        rippleEnabled = enabled;
        if (!enabled) {
            clearRipple();
        }
    }

    private boolean isRippling() {
        return rippleStartTime >= 0;
    }

    public void startRipple() {
        if (!rippleEnabled) {
            return;
        }
        // A call while running only resets the start time, restarting the full-alpha phase without
        // posting rippleTask a second time.
        boolean running = isRippling();
        rippleStartTime = SystemClock.uptimeMillis();
        if (!running) {
            post(rippleTask);
        }
    }

    /** Lets the running ripple fade out from now on. */
    public void stopRipple() {
        if (isRippling()) {
            // Backdating by rippleStartAlphaDuration puts the fade's start at now: start-alpha
            // 300, started 1000, stopped 1100 gives 800. min keeps a ripple that is already fading
            // from jumping back to full alpha.
            rippleStartTime = Math.min(rippleStartTime, SystemClock.uptimeMillis() - rippleStartAlphaDuration);
        }
    }

    public void clearRipple() {
        rippleStartTime = -1;
        // Removing the queued task ends the frame loop; invalidate then redraws without rings,
        // since isRippling is now false.
        removeCallbacks(rippleTask);
        invalidate();
    }

    void updateRipple() {
        if (!isRippling()) {
            return;
        }
        // With start-alpha 300 and end-alpha 200, the first frame after 500 ms clears the ripple.
        if (SystemClock.uptimeMillis() - rippleStartTime > rippleStartAlphaDuration + rippleEndAlphaDuration) {
            clearRipple();
            return;
        }
        invalidate();
        // Each frame schedules the next, so the loop only ends through clearRipple.
        postDelayed(rippleTask, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending frame task so nothing stays queued once the view leaves the window.
        clearRipple();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        // inner is the image's radius; the outer band lies between it and outer.
        float inner = outer - outerBorderWidth;
        if (shaderOuterBorder && outerBorderWidth > 0) {
            // The stroke is centred on its radius, so half the width inward fills the band
            // exactly; 0x40 draws it at a quarter of the colour's alpha.
            drawRing(canvas, cx, cy, outer - outerBorderWidth / 2f, outerBorderWidth, outerBorderColor, 0x40);
        }
        if (isRippling() && rippleWidth > 0) {
            drawRipples(canvas, cx, cy, inner);
        }
        clip.reset();
        // Clamped at 0 for an outer border wider than half the view.
        clip.addCircle(cx, cy, Math.max(inner, 0), Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (innerBorderWidth > 0) {
            // Drawn after the image, so the inner border covers the image's edge inside the clip
            // circle.
            drawRing(canvas, cx, cy, inner - innerBorderWidth / 2f, innerBorderWidth, innerBorderColor, 0xff);
        }
    }

    /** Rings rippleSpace apart move outward through the outer band, one band per rippleSpeed ms. */
    private void drawRipples(Canvas canvas, float cx, float cy, float inner) {
        long elapsed = SystemClock.uptimeMillis() - rippleStartTime;
        // Full alpha in the start phase, then linear to 0: start 300, end 200, elapsed 400 gives 1
        // - 100/200 = 0.5; the max avoids dividing by zero, and negative values are clamped in the
        // loop.
        float alpha = elapsed < rippleStartAlphaDuration
                ? 1f : 1f - (elapsed - rippleStartAlphaDuration) / (float) Math.max(rippleEndAlphaDuration, 1);
        float step = rippleWidth + rippleSpace;
        // Offset cycles from 0 to one step every rippleSpeed ms: width 4, space 6, speed 500,
        // elapsed 1250 gives 250/500 × 10 = 5 px.
        float offset = (elapsed % Math.max(rippleSpeed, 1)) / (float) Math.max(rippleSpeed, 1) * step;
        // Rings repeat every step outward from inner + offset and stop before the view's edge.
        for (float r = inner + offset; r < inner + outerBorderWidth; r += step) {
            drawRing(canvas, cx, cy, r, rippleWidth, rippleColor, (int) (0xff * Math.max(alpha, 0)));
        }
    }

    private void drawRing(Canvas canvas, float cx, float cy, float radius, int width, ColorStateList color, int alpha) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setColor(color.getColorForState(getDrawableState(), color.getDefaultColor()));
        // Scales the colour's own alpha: 0x40 on an opaque colour gives 0x40, on a
        // half-transparent one 0x40 × 0x80 / 0xff = 0x20.
        paint.setAlpha(alpha * paint.getAlpha() / 0xff);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
