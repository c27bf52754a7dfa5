/*
 * Holds one ImageMessageView for a chat list row: create builds the view for the given view type,
 * and item binding later reads its parts through getMessageView.
 */
package app.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalrabex.cherry.ui.message.im.imview.ImageMessageView;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    private ImageMessageView messageView;

    public static ImageViewHolder create(ViewGroup parent, int viewType) {
        ImageMessageView messageView = new ImageMessageView(parent.getContext(), viewType);
        // These layout params make the row span the list's width and take its content's height.
        messageView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        return new ImageViewHolder(messageView);
    }

    public ImageViewHolder(ImageMessageView messageView) {
        super(messageView);
        this.messageView = messageView;
    }

    public ImageMessageView getMessageView() {
        return messageView;
    }

    /**
     * Only the field changes; the itemView given to the superclass constructor stays the original
     * view.
     */
    public void setMessageView(ImageMessageView messageView) {
        this.messageView = messageView;
    }
}
