package com.zalrabex.cherry.ui.common;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Moves a footer down by the same distance the AppBarLayout moves up.
 */
public class FooterBehaviorDependAppBar extends android.support.design.widget.CoordinatorLayout.Behavior<View> {
    public FooterBehaviorDependAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The app bar's top offset is negative when it scrolls away. abs turns -120 into +120, so
        // the footer slides down. Returning true reports that the child moved.
        child.setTranslationY(Math.abs(dependency.getTop()));
        return true;
    }
}
