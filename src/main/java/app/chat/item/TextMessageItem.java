/*
 * Binds a text message into a TextViewHolder. After the shared time and send-status steps, content
 * type 0 hides the text and shows an emoji view, which gets a default image and an asynchronous
 * emoji fetch. Types 1 and 2 show the content as BQMM text. Any other type leaves both views as
 * the recycled view had them.
 */
package app.chat.item;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melink.bqmmsdk.widget.GifMovieView;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.ui.common.widget.BQMMTextView;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.HashUtils;

import java.util.ArrayList;
import java.util.List;

import app.chat.holder.TextViewHolder;
import app.manager.EmojiManager;
import app.util.EmojiUtils;

public class TextMessageItem extends BaseMessageItem {

    private TextImMessage textMessage;
    private int viewType;

    public TextMessageItem(TextImMessage textMessage) {
        this.textMessage = textMessage;
        // Fixed at construction: 3 for sent, 2 otherwise. setMessage keeps it.
        this.viewType = this.textMessage.isSend() ? 3 : 2;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ChatItem previous) {
        TextViewHolder viewHolder = AppUtils.cast(TextViewHolder.class, holder);
        if (viewHolder == null)
            return;

        updateTimeStamp(viewHolder.getMessageView().getMessageViewHeader(), previous);

        if (textMessage.isSend()) {
            updateSendStatus(viewHolder.getMessageView().getMessageViewSenderStatus());
        }

        BQMMTextView textTv = viewHolder.getMessageView().getMessageViewTextTv();
        GifMovieView gif = viewHolder.getMessageView().getMessageViewTextGif();
        switch (textMessage.getContentType().getContentType()) {
            case 0:
                textTv.setVisibility(View.GONE);
                gif.setVisibility(View.VISIBLE);
                // The default image replaces any emoji left from an earlier binding and stays if
                // the fetch fails or yields nothing usable.
                gif.setImageResource(R.drawable.ease_default_expression);
                loadEmoji(gif, textMessage.getTextContent());
                break;
            case 1:
                textTv.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                textTv.setBQMMText(textMessage.getTextContent());
                break;
            case 2:
                textTv.setVisibility(View.VISIBLE);
                gif.setVisibility(View.GONE);
                textTv.setBQMMText(textMessage.getTextContent());
                break;
            default:
                break;
        }
    }

    private void loadEmoji(GifMovieView gif, String text) {
        // The tag is the hash of the text, and the callback draws only while the view still has
        // this tag. A view rebound to other text drops the stale result, while two messages with
        // the same text share a tag and get the same emoji.
        String tag = HashUtils.hash(text);
        gif.setTag(tag);

        List<String> emojiLists = new ArrayList<>();
        // Only one code is fetched, so the callback reads only the first emoji.
        emojiLists.add(EmojiUtils.toEmojiCode(text));

        EmojiManager.getInstance().fetchImEmojis(gif.getContext(), emojiLists, new EmojiLoadCallback(this, tag, gif));
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public IMMessage getMessage() {
        return textMessage;
    }

    @Override
    public void setMessage(IMMessage message) {
        this.textMessage = AppUtils.cast(TextImMessage.class, message);
    }
}
