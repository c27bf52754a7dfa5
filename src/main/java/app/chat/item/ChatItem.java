package app.chat.item;

import android.support.v7.widget.RecyclerView;

import com.zalrabex.cherry.model.message.immessage.IMMessage;

/**
 * One row of the chat list: its message, its view type and how it binds a holder.
 */
public interface ChatItem {
    /**
     * Binds this item into the holder; previous is the row above, or null for the first row.
     */
    void bindViewHolder(RecyclerView.ViewHolder holder, ChatItem previous);

    int getViewType();

    IMMessage getMessage();

    void setMessage(IMMessage message);
}
