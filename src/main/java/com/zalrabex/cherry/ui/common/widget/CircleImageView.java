/*
 * Each constructor turns on RoundedImageView's oval mode after super runs.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Shows its image cut to a circle, with an optional border (avatars).
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
        // Set after super, so it wins over any oval value the layout attributes gave; a non-square
        // view draws an ellipse.
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOval(true);
    }
}
