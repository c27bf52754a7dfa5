/*
 * RecyclerView adapter over a list of ChatItem objects. Each row takes its view type from its
 * item, and the item binds its own holder, given the row before it. Messages can be replaced,
 * prepended, appended, added one at a time or updated in place by entity id, each followed by the
 * matching RecyclerView notification.
 */
package com.zalrabex.cherry.ui.message.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.message.MessageConverter;
import com.zalrabex.framework.utils.StringUtils;

import app.chat.holder.ImageViewHolder;
import app.chat.holder.TextViewHolder;
import app.chat.item.ChatItem;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ChatItem> messages;

    public ChatMessageAdapter(List<ChatItem> messages) {
        setMessages(messages);
    }

    /**
     * A null argument becomes an empty ArrayList, so messages is non-null after the constructor; a
     * non-null list is kept as the backing store itself.
     */
    public void setMessages(List<ChatItem> messages) {
        this.messages = messages;
        if(this.messages == null){
            this.messages = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void prependMessages(List<ChatItem> messages) {
        // With no current items the given list becomes the store; otherwise it is inserted at
        // index 0 and rows 0 to its size minus one are reported as inserted.
        if (StringUtils.isEmpty(this.messages)) {
            setMessages(messages);
            notifyDataSetChanged();
        } else {
            this.messages.addAll(0, messages);
            notifyItemRangeInserted(0, messages.size());
        }
    }

    public void appendMessages(List<ChatItem> messages) {
        if(StringUtils.isEmpty(this.messages)) {
            setMessages(messages);
            notifyDataSetChanged();
        }else {
            // Example: with 5 items shown, appending 3 reports 3 rows inserted starting at index
            // 5.
            int startIndex = getItemCount();
            this.messages.addAll(messages);
            notifyItemRangeInserted(startIndex, messages.size());
        }
    }

    public void addMessage(ChatItem message){
        // An empty store is swapped for a new ArrayList first, so an empty list passed in through
        // setMessages is not itself added to.
        if(StringUtils.isEmpty(this.messages)){
            this.messages = new ArrayList<ChatItem>();
        }
        this.messages.add(message);
        notifyItemInserted(getItemCount() - 1);
    }

    public ChatItem getFirstMessage(){
        return StringUtils.isEmpty(messages) ? null : messages.get(0);
    }

    public ChatItem getLastMessage(){
        return StringUtils.isEmpty(messages) ? null : messages.get(messages.size() - 1);
    }

    public void updateMessage(IMMessageEntity msgEntity){
        if(StringUtils.isEmpty(this.messages)) return;
        // Scans from the end and replaces every item whose message id equals the entity's
        // (Objects.equals, so two null ids also match). Each match is rebuilt through
        // MessageConverter, and the new item is passed as the change payload.
        for(int i = messages.size() - 1 ; i >= 0 ; i --){
            ChatItem item = messages.get(i);
            if(Objects.equals(item.getMessage().getId(), msgEntity.getId())){
                item = MessageConverter.toChatItemFromEntity(msgEntity);
                messages.set(i, item);
                notifyItemChanged(i, item);
            }
        }
    }

    public ChatItem getMessage(int index){
        // Out-of-range indexes give null; onBindViewHolder relies on this at position 0, where the
        // previous item is null.
        return (index < 0 || index >= messages.size()) ? null : messages.get(index);
    }

    /**
     * View types 2 and 3 map to text holders and 6 and 7 to image holders, with 0 or 1 as the
     * second argument. Any other type (rows of unsupported messages) gets an empty view.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        RecyclerView.ViewHolder t = null;
        switch (viewType){
            case 2:
                t = TextViewHolder.create(parent, 0);
                break;
            case 3:
                t = TextViewHolder.create(parent, 1);
                break;
            case 6:
                t = ImageViewHolder.create(parent, 0);
                break;
            case 7:
                t = ImageViewHolder.create(parent, 1);
                break;
            default:
                t = new RecyclerView.ViewHolder(new View(parent.getContext())) {};
                break;
        }
        return t;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        ChatItem item = messages.get(position);
        Logger.debug("entity:" + item.getMessage().getMsgId() + ", position:" + position + ", text:" + item.getMessage().getImContent());
        item.bindViewHolder(holder, getMessage(position - 1));
    }

    @Override
    public int getItemViewType(int position){
        return messages.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
