/*
 * Abstract base for chat message views. It is a vertical LinearLayout that inflates a shared
 * container holding the header, then lets the subclass add its body through createView for a LEFT
 * or RIGHT direction. The direction comes from the constructor argument or, when built from XML,
 * from the MessageView styleable.
 */
package com.zalrabex.cherry.ui.message.im.imview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;

abstract public class MessageView extends LinearLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    @BindView(R.id.message_view_header)
    TextView mMessageViewHeader;

    private int direction;

    public MessageView(Context context, int direction) {
        super(context);
        this.direction = direction;
        init(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is only a fallback, because applyAttributes overwrites it right away.
        direction = LEFT;
        applyAttributes(context, attrs);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        direction = LEFT;
        applyAttributes(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        direction = LEFT;
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.MessageView);
        // Reads the first attribute in R.styleable.MessageView. When that attribute is absent,
        // getInt returns 0, which is LEFT.
        direction = a.getInt(0, 0);
        a.recycle();
        init(context);
    }

    /**
     * The container is inflated before createView, so the subclass body follows the header.
     * Binding last fills mMessageViewHeader once every layout is in place.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.item_message_view_container, this, true);
        createView(inflater, direction);
        ButterKnife.bind(this, this);
    }

    /**
     * Runs during construction, before subclass constructor bodies. init does not use the returned
     * view.
     */
    abstract public View createView(LayoutInflater inflater, int direction);

    public int getDirection() {
        return direction;
    }

    public TextView getMessageViewHeader() {
        return mMessageViewHeader;
    }
}
