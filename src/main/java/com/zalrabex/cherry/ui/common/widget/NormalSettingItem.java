/*
 * Builds a horizontal row in code, a title taking the spare width, then the right text, then a
 * switch, and fills the title and the switch's visibility from the NormalSettingItem styleable
 * attributes.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrabex.cherry.R;

/**
 * One settings row: a title (settingTitle), a text on the right and, with settingSwitch, a switch.
 */
public class NormalSettingItem extends LinearLayout {

    private final TextView titleText;
    private final TextView rightText;
    private final SwitchCompat switchBtn;

    public NormalSettingItem(Context context) {
        this(context, null);
    }

    public NormalSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleText = new TextView(context);
        // Width 0 with weight 1 lets the title fill what the right text and switch leave, pushing
        // both to the row's end.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightText = new TextView(context);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchBtn = new SwitchCompat(context);
        addView(switchBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NormalSettingItem);
        titleText.setText(a.getString(R.styleable.NormalSettingItem_settingTitle));
        // settingSwitch defaults to false, so the switch is GONE and takes no space unless the
        // layout asks for it.
        switchBtn.setVisibility(a.getBoolean(R.styleable.NormalSettingItem_settingSwitch, false) ? View.VISIBLE : View.GONE);
        // The values are already copied into the views, so the TypedArray can go back to the pool.
        a.recycle();
    }

    public SwitchCompat getSwitchBtn() {
        return switchBtn;
    }

    public TextView getRightText() {
        return rightText;
    }
}
