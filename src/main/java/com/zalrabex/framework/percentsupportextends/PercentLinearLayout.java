package com.zalrabex.framework.percentsupportextends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout whose children may size themselves as a share of this layout through the
 * {@code app:layout_widthPercent} / {@code app:layout_heightPercent} attributes, e.g. "50%"
 * (of the same dimension), "30%w" (of the width) or "10%h" (of the height).
 */
public class PercentLinearLayout extends LinearLayout {
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean widthKnown = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        boolean heightKnown = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = resolve(lp.widthPercent, width, widthKnown, height, heightKnown);
            if (w >= 0) {
                lp.width = w;
            }
            int h = resolve(lp.heightPercent, width, widthKnown, height, heightKnown);
            if (h >= 0) {
                lp.height = h;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Size in pixels for a parsed percent, or -1 when there is none or its base is unknown. */
    private static int resolve(float[] percent, int width, boolean widthKnown, int height, boolean heightKnown) {
        if (percent == null) {
            return -1;
        }
        boolean ofWidth = percent[1] != 0;
        if (ofWidth ? !widthKnown : !heightKnown) {
            return -1;
        }
        return Math.max(0, Math.round((ofWidth ? width : height) * percent[0]));
    }

    /** Parses "50%", "30%w" or "10%h" into {fraction, 1 if of width else 0}; null if absent or invalid. */
    static float[] parse(String value, boolean isWidth) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        boolean ofWidth = isWidth;
        if (v.endsWith("w") || v.endsWith("h")) {
            ofWidth = v.endsWith("w");
            v = v.substring(0, v.length() - 1);
        }
        if (v.endsWith("%")) {
            v = v.substring(0, v.length() - 1);
        }
        try {
            return new float[]{Float.parseFloat(v.trim()) / 100f, ofWidth ? 1 : 0};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Layout params carrying a child's parsed percent sizes. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        final float[] widthPercent;
        final float[] heightPercent;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            widthPercent = parse(attrs.getAttributeValue(NS, "layout_widthPercent"), true);
            heightPercent = parse(attrs.getAttributeValue(NS, "layout_heightPercent"), false);
        }
    }
}
