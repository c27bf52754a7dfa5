/*
 * Chat bubble for an image message, placed on the left or right according to the direction held by
 * MessageView. MessageView's init inflates the shared container and then calls createView.
 * createView inflates the side's layout into this view, binds the image fields and picks the
 * bubble background from the current theme. Only the right-side layout supplies a sender status
 * view.
 */
package com.zalrabex.cherry.ui.message.im.imview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalrabex.cherry.R;

import theme.ThemeManager;

public class ImageMessageView extends MessageView {
    @BindView(R.id.message_view_image_content)
    com.makeramen.roundedimageview.RoundedImageView mMessageViewImageContent;

    /**
     * Set only for RIGHT and left null for LEFT, so getMessageViewSenderStatus returns null on
     * left bubbles.
     */
    TextView senderStatus;

    @BindView(R.id.message_view_image_container)
    RelativeLayout mMessageViewImageContainer;

    public ImageMessageView(Context context, int direction) {
        super(context, direction);
    }

    public ImageMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageMessageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View createView(LayoutInflater inflater, int direction) {
        // createView runs inside the MessageView constructor. The fields assigned here have no
        // initializers, so this class's constructor does not reset them afterwards.
        View v = null;
        boolean rightSide = false;
        if (direction == MessageView.LEFT) {
            v = inflater.inflate(R.layout.item_message_view_image_left, this);
        } else if (direction == MessageView.RIGHT) {
            v = inflater.inflate(R.layout.item_message_view_image_right, this);
            senderStatus = (TextView) v.findViewById(R.id.message_view_sender_status);
            rightSide = true;
        }
        // Binding right after inflation makes mMessageViewImageContainer non-null for the
        // background call below. A direction other than LEFT or RIGHT inflates nothing, and this
        // bind then cannot find the required views.
        ButterKnife.bind(this, this);
        if (ThemeManager.getInstance().isGirlTheme()) {
            // Right side: red sender bubble under the girl theme and blue otherwise. Left side:
            // the same received bubble in both themes.
            mMessageViewImageContainer.setBackgroundResource(rightSide ? R.drawable.bg_g_im_sender_img_bubble_red : R.drawable.bg_im_received_img_bubble);
        } else {
            mMessageViewImageContainer.setBackgroundResource(rightSide ? R.drawable.bg_b_im_sender_img_bubble_blue : R.drawable.bg_im_received_img_bubble);
        }
        return v;
    }

    public com.makeramen.roundedimageview.RoundedImageView getMessageViewImageContent() {
        return mMessageViewImageContent;
    }

    public RelativeLayout getMessageViewImageContainer() {
        return mMessageViewImageContainer;
    }

    public TextView getMessageViewSenderStatus() {
        return senderStatus;
    }
}
