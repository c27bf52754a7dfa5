/*
 * Topbar whose center slot holds a TabLayout tied to a ViewPager, with the same left and right
 * image or text slot helpers as DefaultTopbar. bindActivity keeps the activity in a SoftReference
 * and puts a back image on the left, whose TabLayoutBackListener calls onRetryClick to finish the
 * activity. setupWithTitles links the tabs to the pager, then renames each tab from a caller array
 * whose length must equal the tab count. The set methods act only when the current slot view has
 * the expected type, and every configuring method returns this for chaining.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrabex.cherry.R;
import com.zalrabex.framework.utils.Preconditions;

import java.lang.ref.SoftReference;

import theme.ThemeManager;

public class TabLayoutTopbar extends Topbar {
    private ImageView leftImage;

    private TextView leftText;

    private ImageView rightImage;

    private TextView rightText;

    private TabLayout tabLayout;

    /**
     * Null until bindActivity; onRetryClick checks for that and for a cleared referent before
     * finishing.
     */
    private SoftReference<Activity> activityRef;

    public TabLayoutTopbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCenterLayout(R.layout.item_tablayout_topbar);
        // The TabLayout comes from the center layout inflated just above, so this lookup must
        // follow setCenterLayout.
        tabLayout = (TabLayout) findViewById(R.id.topbar_tablayout);
    }

    public TabLayoutTopbar bindActivity(Activity app) {
        activityRef = new SoftReference<>(app);
        inflateLeftImage()
                .setLeftImageAndClick(R.drawable.icon_back_selector,
                        TabLayoutBackListener.createBackClickListener(this));
        return this;
    }

    /**
     * Package-private so TabLayoutBackListener can call it. The activity is read from the
     * reference at click time because a soft reference can be cleared at any point.
     */
    void onRetryClick(View v) {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    public TabLayoutTopbar inflateLeftImage() {
        setLeftLayout(R.layout.item_topbar_left_img);
        leftImage = (ImageView) findViewById(R.id.default_topbar_left_img);
        return this;
    }

    public TabLayoutTopbar inflateRightImage() {
        setRightLayout(R.layout.item_topbar_right_img);
        rightImage = (ImageView) findViewById(R.id.default_topbar_right_img);
        return this;
    }

    public TabLayoutTopbar inflateRightTextDefault() {
        return inflateRightText(false);
    }

    public TabLayoutTopbar inflateRightText(boolean b) {
        // With b true the right text takes the main color that depends on the theme; otherwise it
        // keeps the color from the layout.
        setRightLayout(R.layout.item_topbar_right_text);
        rightText = (TextView) findViewById(R.id.default_topbar_right_text);
        if (b) {
            if (ThemeManager.getInstance().isGTheme()) {
                rightText.setTextColor(getResources().getColor(R.color.g_main_color));
            } else {
                rightText.setTextColor(getResources().getColor(R.color.b_main_color));
            }
        }
        return this;
    }

    public TabLayoutTopbar setLeftImageResource(int redId) {
        if (leftView instanceof ImageView) {
            ((ImageView) leftView).setImageResource(redId);
        }
        return this;
    }

    /**
     * Needs inflateLeftImage first, since leftImage is only assigned there.
     */
    public TabLayoutTopbar setLeftClickListener(OnClickListener l) {
        leftImage.setOnClickListener(l);
        return this;
    }

    public TabLayoutTopbar setRightClickListener(OnClickListener l) {
        rightImage.setOnClickListener(l);
        return this;
    }

    public TabLayoutTopbar setLeftImageAndClick(int redId, OnClickListener listener) {
        if (leftView instanceof ImageView) {
            ((ImageView) leftView).setImageResource(redId);
            leftView.setOnClickListener(listener);
        }
        return this;
    }

    public TabLayoutTopbar setLeftTextAndClick(String str, OnClickListener listener) {
        if (leftView instanceof TextView) {
            ((TextView) leftView).setText(str);
            leftView.setOnClickListener(listener);
        }
        return this;
    }

    public TabLayoutTopbar setRightImageAndClick(int redId, OnClickListener listener) {
        if (rightView instanceof ImageView) {
            ((ImageView) rightView).setImageResource(redId);
            rightView.setOnClickListener(listener);
        }
        return this;
    }

    public TabLayoutTopbar setRightTextAndClick(String str, OnClickListener listener) {
        if (rightView instanceof TextView) {
            ((TextView) rightView).setText(str);
            rightView.setOnClickListener(listener);
        }
        return this;
    }

    public TabLayoutTopbar setupWithTitles(ViewPager viewPager, String[] tabTitles) {
        // setupWithViewPager builds one tab per page of the pager's adapter, so the count check
        // below must run after it.
        tabLayout.setupWithViewPager(viewPager);
        // Example: a pager with 3 pages and titles {A, B, C} passes, and tab i gets tabTitles[i].
        // With only 2 titles the check fails before the loop could index past the array.
        Preconditions.checkState(tabLayout.getTabCount() == tabTitles.length);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(tabTitles[i]);
        }
        return this;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TabLayout getTabLayout(){
        return tabLayout;
    }
}
