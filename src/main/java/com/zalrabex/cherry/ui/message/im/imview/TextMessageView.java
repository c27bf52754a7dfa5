/*
 * Chat bubble for a text message, placed on the left or right according to the direction held by
 * MessageView. While MessageView is being constructed, createView inflates the side's layout into
 * this view, binds the text, GIF and container views, and sets the container background by theme
 * and side. Only the right layout supplies a sender status view, which is looked up with
 * findViewById instead of being bound.
 */
package com.zalrabex.cherry.ui.message.im.imview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melink.bqmmsdk.widget.GifMovieView;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.BQMMTextView;

import theme.ThemeManager;

public class TextMessageView extends MessageView {
    @BindView(R.id.message_view_text_tv)
    BQMMTextView mMessageViewTextTv;

    @BindView(R.id.message_view_text_gif)
    GifMovieView mMessageViewTextGif;

    /**
     * Null for LEFT views, because only the right layout is searched, so callers of
     * getMessageViewSenderStatus must handle null.
     */
    TextView senderStatus;

    @BindView(R.id.message_view_text_container)
    RelativeLayout mMessageViewTextContainer;

    public TextMessageView(Context context, int direction) {
        super(context, direction);
    }

    public TextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View createView(LayoutInflater inflater, int direction) {
        // Runs inside the MessageView constructor. The fields set here have no initializers, so
        // the subclass constructor does not reset them.
        View v = null;
        boolean rightSide = false;
        if (direction == MessageView.LEFT) {
            v = inflater.inflate(R.layout.item_message_view_text_left, this);
        } else if (direction == MessageView.RIGHT) {
            v = inflater.inflate(R.layout.item_message_view_text_right, this);
            senderStatus = (TextView) v.findViewById(R.id.message_view_sender_status);
            rightSide = true;
        }
        // Binding right after inflation makes mMessageViewTextContainer non-null for the
        // background call below. A direction other than LEFT or RIGHT inflates nothing, and this
        // bind then cannot find the required views.
        ButterKnife.bind(this, this);
        if (ThemeManager.getInstance().isGirlTheme()) {
            // Right side: red sender bubble under the girl theme and blue otherwise. Left side:
            // the received bubble in both themes.
            mMessageViewTextContainer.setBackgroundResource(rightSide ? R.drawable.bg_g_im_sender_bubble_red : R.drawable.bg_im_received_bubble);
        } else {
            mMessageViewTextContainer.setBackgroundResource(rightSide ? R.drawable.bg_b_im_sender_bubble_blue : R.drawable.bg_im_received_bubble);
        }
        return v;
    }

    public BQMMTextView getMessageViewTextTv() {
        return mMessageViewTextTv;
    }

    public GifMovieView getMessageViewTextGif() {
        return mMessageViewTextGif;
    }

    public RelativeLayout getMessageViewTextContainer() {
        return mMessageViewTextContainer;
    }

    public TextView getMessageViewSenderStatus() {
        return senderStatus;
    }
}
