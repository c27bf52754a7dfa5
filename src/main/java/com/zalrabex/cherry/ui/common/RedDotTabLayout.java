package com.zalrabex.cherry.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.zalrabex.framework.ui.customtablayout.CustomTabLayout;

/**
 * Tab bar that draws a red dot at the top right of flagged tabs. With animateChangeTab off, a tab
 * click switches the pager without the scroll animation.
 */
public class RedDotTabLayout extends CustomTabLayout {

    private final SparseBooleanArray redDots = new SparseBooleanArray();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animateChangeTab = true;

    public RedDotTabLayout(Context context) {
        this(context, null);
    }

    public RedDotTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
        setWillNotDraw(false);
    }

    public void setAnimateChangeTab(boolean animateChangeTab) {
        this.animateChangeTab = animateChangeTab;
    }

    public void setRedDot(int position, boolean show) {
        redDots.put(position, show);
        invalidate();
    }

    @Override
    public void setupWithViewPager(final ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        if (!animateChangeTab && viewPager != null) {
            // Selection listeners run last-added first, so the pager is already on the page when
            // the default listener's smooth scroll would start.
            addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager) {
                @Override
                public void onTabSelected(Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition(), false);
                }
            });
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ViewGroup strip = (ViewGroup) getChildAt(0);
        if (strip == null) {
            return;
        }
        float radius = 4 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (redDots.get(i)) {
                View tabView = strip.getChildAt(i);
                float cx = strip.getLeft() + tabView.getRight() - tabView.getWidth() / 4f;
                float cy = strip.getTop() + tabView.getTop() + tabView.getHeight() / 4f;
                canvas.drawCircle(cx, cy, radius, dotPaint);
            }
        }
    }
}
