/*
 * Puts a close icon in the end compound slot only while a ClearListener is set and the field has
 * text, rechecking after every edit and every listener change; onTouchEvent turns a finger lift
 * over the icon into one clear call.
 */
package com.zalrabex.cherry.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its end, shown while there is text. A tap on the icon goes to the
 * ClearListener.
 */
public class EasyClearEditText extends AppCompatEditText {

    /**
     * Gets where the request came from (FROM_SMART_ICON for an icon tap) and the field, so one
     * listener can serve several fields.
     */
    public interface ClearListener {
        void clear(int fromType, EasyClearEditText editText);
    }

    private static final int FROM_SMART_ICON = 1;

    private Drawable smartIcon;
    private ClearListener smartIconClickListener;

    public EasyClearEditText(Context context) {
        super(context);
        init();
    }

    public EasyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static ClearListener getDefaultSmartIconClickListener() {
        return new ClearTextCallback();
    }

    private void init() {
        smartIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Compound drawables are drawn at the bounds they already hold, so the icon gets its
        // intrinsic size here.
        smartIcon.setBounds(0, 0, smartIcon.getIntrinsicWidth(), smartIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSmartIcon();
            }
        });
        // The listener is still null here, so this leaves the end slot empty until
        // setSmartIconClickListener runs.
        updateSmartIcon();
    }

    public void setSmartIconClickListener(ClearListener listener) {
        this.smartIconClickListener = listener;
        updateSmartIcon();
    }

    private void updateSmartIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Requiring the listener also means the icon, and so the tap path in onTouchEvent, only
        // exists when there is a listener to call.
        boolean show = smartIconClickListener != null && length() > 0;
        // The start, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], show ? smartIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test: icon shown and x past width minus right padding minus icon width; a 300 px
        // view with 20 px padding and a 48 px icon takes x ≥ 232.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == smartIcon
                && event.getX() >= getWidth() - getPaddingRight() - smartIcon.getBounds().width()) {
            smartIconClickListener.clear(FROM_SMART_ICON, this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
