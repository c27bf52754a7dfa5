/*
 * Shows conversation items as rows of the message list. onCreateViewHolder inflates one row layout
 * per holder, and onBindViewHolder hands the item at a position to that holder, which fills the
 * avatar, the name line, the content text and the formatted time. The item list passed to the
 * constructor is a NoDuplicatesArrayList and goes straight to BaseRecyclerAdapter.
 */
package com.zalrabex.cherry.ui.message;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.message.conversation.IConversationItem;
import com.zalrabex.cherry.ui.BaseRecyclerAdapter;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;

import time.TimeUtils;

public class ConversationAdapter extends BaseRecyclerAdapter<IConversationItem> {

    public ConversationAdapter(NoDuplicatesArrayList<IConversationItem> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView attaches the row itself, while the parent's layout
        // params still apply to it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_listitem, parent, false);
        return new ConversationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IConversationItem item = getItem(position);
        // A null item skips binding, so a recycled holder keeps whatever it showed before.
        if (item != null) {
            ((ConversationViewHolder)holder).bind(item);
        }
    }

    class ConversationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avater)
        CircleImageView avater;
        @BindView(R.id.first_text)
        TextView firstText;
        @BindView(R.id.stamp)
        TextView stamp;
        @BindView(R.id.first_content)
        RelativeLayout firstContent;
        @BindView(R.id.second_text)
        TextView secondText;

        IConversationItem item;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(IConversationItem item) {
            this.item = item;
            // The avatar resource and the name line are the same for every row; only the content
            // line and the time come from the item.
            avater.setImageResource(R.drawable.test_bg);
            firstText.setText("用户昵称");
            secondText.setText(item.getDisplayContent());
            stamp.setText(TimeUtils.formatTime(item.getStamp()));
        }
    }
}
