/*
 * Keeps the message given to its constructor under view type 0, but binds nothing to the view.
 */
package app.chat.item;

import android.support.v7.widget.RecyclerView;

import com.zalrabex.cherry.model.message.immessage.IMMessage;

public class RawMessageItem implements ChatItem {
    private IMMessage message;

    public RawMessageItem(IMMessage message) {
        this.message = message;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ChatItem previous) {
        // no op
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public IMMessage getMessage() {
        return message;
    }

    /**
     * The new message is ignored, so getMessage keeps returning the constructor's message.
     */
    @Override
    public void setMessage(IMMessage message) {
        // no op
    }
}
