/*
 * Draws the image as a plain ImageView does, then floods the whole canvas with a colour from a
 * ColorStateList chosen by the view's current drawable state, giving an overlay that changes with
 * state. The list comes from the first attribute of the BlueImageView styleable in XML. With no
 * attributes, or no value set, it is the single colour 0, which is fully transparent, so nothing
 * visible is added.
 */
package com.zalrabex.cherry.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalrabex.cherry.R;

/**带蒙层的ImageView*/
public class BlueImageView extends ImageView {
    private ColorStateList tint = ColorStateList.valueOf(0);


    /**
     * Reads no XML attributes, so the overlay stays transparent.
     */
    public BlueImageView(Context context) {
        super(context);
    }

    public BlueImageView(Context context, AttributeSet attrs){
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public BlueImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BlueImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs){
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BlueImageView);
        // getColorStateList returns null when the attribute is absent, hence the fallback to
        // transparent below.
        tint = attributes.getColorStateList(0);
        if(tint == null){
            tint = ColorStateList.valueOf(0);
        }
        // A TypedArray is pooled and must be recycled once reading is done.
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Picks the colour for states such as pressed or selected, and falls back to the list's
        // default colour when no state entry matches.
        int color = tint.getColorForState(getDrawableState(), tint.getDefaultColor());
        // drawARGB blends the colour over the whole canvas on top of the drawn image, so alpha 0
        // leaves the image unchanged.
        canvas.drawARGB(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        canvas.restore();
    }
}
