/*
 * A row with view type 1 and no message: getMessage returns null, and binding and setMessage do
 * nothing, so code reading its message must handle null.
 */
package app.chat.item;

import android.support.v7.widget.RecyclerView;

import com.zalrabex.cherry.model.message.immessage.IMMessage;

public class EmptyMessageItem implements ChatItem {
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ChatItem previous) {
        // do nothing
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public IMMessage getMessage() {
        return null;
    }

    @Override
    public void setMessage(IMMessage message) {
        // do nothing
    }
}
