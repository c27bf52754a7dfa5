/*
 * Holds one TextMessageView for a chat list row: create builds the view for the given view type,
 * and item binding later reads its parts through getMessageView.
 */
package app.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalrabex.cherry.ui.message.im.imview.TextMessageView;

public class TextViewHolder extends RecyclerView.ViewHolder {

    private TextMessageView messageView;

    public static TextViewHolder create(ViewGroup parent, int viewType) {
        TextMessageView messageView = new TextMessageView(parent.getContext(), viewType);
        // These layout params make the row span the list's width and take its content's height.
        messageView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        return new TextViewHolder(messageView);
    }


    public TextViewHolder(TextMessageView messageView) {
        super(messageView);
        this.messageView = messageView;
    }

    public TextMessageView getMessageView() {
        return messageView;
    }

    /**
     * Only the field changes; the itemView given to the superclass constructor stays the original
     * view.
     */
    public void setMessageView(TextMessageView messageView) {
        this.messageView = messageView;
    }
}
