/*
 * Measures with the width spec passed as the height spec as well, so the height follows the
 * width's constraint.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Rounded image as tall as it is wide.
 */
public class SquaredRoundedImageView extends RoundedImageView {

    public SquaredRoundedImageView(Context context) {
        super(context);
    }

    public SquaredRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact 200 px width spec gives a 200 × 200 view whatever the layout asked for the
        // height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
