/*
 * Backs a RecyclerView list of comment notifications; each row shows the sender's nickname, the
 * comment time and text, and the description of the XQ entry the comment refers to. XQ entries sit
 * in a cache keyed by XQ id, and every path that adds items (setItems, addItem, addItems and their
 * head variants) starts fetchXqEntries for just those items. fetchXqEntries maps each message
 * through NotifyMessageMapper, collects the results into one list and hands it to
 * NotifyMessageConsumer. onBindViewHolder reads only the cache, so a row whose entry is not cached
 * shows empty original content. clearItems and release both empty the cache.
 */
package com.zalrabex.cherry.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cache.Cache;
import cache.LruCache;
import app.comment.CommentUserSource;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.ui.BaseUserListPresenter;
import com.zalrabex.cherry.ui.common.widget.BQMMTextView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.AppUtils;
import collection.CollectionUtils;
import com.zalrabex.framework.utils.DateUtils;

import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class NotifyMessageAdapter extends BaseUserListPresenter<CommentUserSource> {
    /**
     * Keyed by XQ id and filled outside the bind path; onBindViewHolder only reads it.
     */
    Cache<Long, XQEntry> cache;

    public NotifyMessageAdapter(NoDuplicatesArrayList<CommentUserSource> objects, boolean fromCache) {
        super(objects, fromCache, false);
        // Created with a size argument of 50.
        cache = LruCache.create(50);
    }

    @Override
    public void setItems(NoDuplicatesArrayList<CommentUserSource> items) {
        super.setItems(items);
        fetchXqEntries(items);
    }

    @Override
    public void clearItems() {
        super.clearItems();
        // Clearing the list also drops every cached entry.
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void release() {
        // The cache is emptied before the base class releases its own state.
        if (cache != null) {
            cache.clear();
        }
        super.release();
    }

    @Override
    public void addItem(CommentUserSource item) {
        super.addItem(item);
        // A single new item still needs its entry, so refreshOne wraps it in a one-element list.
        refreshOne(item);
    }

    @Override
    public void addItemToHead(CommentUserSource item) {
        super.addItemToHead(item);
        refreshOne(item);
    }

    @Override
    public void addItems(List<CommentUserSource> items) {
        super.addItems(items);
        fetchXqEntries(items);
    }

    @Override
    public void addItemsToHead(List<CommentUserSource> items) {
        super.addItemsToHead(items);
        fetchXqEntries(items);
    }

    /**
     * Adapts one item to fetchXqEntries, which works on lists.
     */
    private void refreshOne(CommentUserSource item) {
        List<CommentUserSource> list = new ArrayList<>();
        list.add(item);
        fetchXqEntries(list);
    }

    // Loads the XQ entries referenced by the given messages.
    private void fetchXqEntries(List<CommentUserSource> list) {
        // Nothing is subscribed when CollectionUtils reports the list empty.
        if (!CollectionUtils.isEmpty(list)) {
            // from emits each message, map converts it, and toList buffers the results so the
            // consumer receives one list after the last message. No scheduler is set, so the chain
            // runs on the calling thread.
            Observable.from(list)
                    .map(NotifyMessageMapper.getInstance())
                    .toList()
                    .subscribe(NotifyMessageConsumer.create(this));
        }
    }

    static Long getXqId(CommentUserSource comment) {
        return comment.getComment().getXqId();
    }

    // Requests the XQ entries for the given ids.
    final void requestXqEntries(final List xqIds) {
        // The raw id list goes to XQApi.requestInfo with an XQEntryListConsumer bound to this
        // adapter as the callback.
        ServiceLocator.get(XQApi.class)
                .requestInfo(xqIds, new XQEntryListConsumer(this));
    }

    /**
     * The result is passed straight to bind, which accepts a null entry and then clears the
     * original-content text.
     */
    private XQEntry getCachedXq(long xqId) {
        return cache.get(xqId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notify_message, parent, false);
        return new NotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommentUserSource userSource = getItem(position);
        // A null item leaves the holder untouched, so a recycled row keeps whatever it showed
        // before.
        if (userSource != null) {
            // The holder is cast to NotifyViewHolder. The XQ id and both user ids come from the
            // item's comment.
            AppUtils.cast(NotifyViewHolder.class, holder).bind(userSource, position,
                    getCachedXq(userSource.getComment().getXqId()),
                    getUserInfo(userSource.getComment().getFromUserId()),
                    getUserInfo(userSource.getComment().getToUserId()));
        }
    }

    public static class NotifyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notify_user)
        TextView notifyUser;
        @BindView(R.id.notify_time)
        TextView notifyTime;
        @BindView(R.id.notify_content)
        BQMMTextView notifyContent;
        @BindView(R.id.notify_original_content)
        BQMMTextView notifyOriginalContent;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            // Fills the four @BindView fields through
            // NotifyMessageAdapter$NotifyViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }

        void bind(CommentUserSource source, final int position, XQEntry xqEntry, UserInfo fromUser, UserInfo toUser) {
            // The stamp is multiplied by 1000L to turn seconds into milliseconds in long
            // arithmetic; 1500000000 becomes 1500000000000. The pattern string is passed to
            // DateUtils.formatDate as written.
            notifyTime.setText(DateUtils.formatDate(source.getComment().getStamp() * 1000L, "mon" + "月" + "day" + "日" + " " + "hour" + ":" + "min"));
            // The comment text goes through setBQMMText.
            notifyContent.setBQMMText(source.getComment().getCommentContent());
            // A null user or entry clears that text view.
            if (fromUser != null) {
                notifyUser.setText(fromUser.getNickName());
            } else {
                notifyUser.setText("");
            }
            if (xqEntry != null) {
                // Shows the content of the entry's rich description.
                notifyOriginalContent.setText(xqEntry.getRichDesp().getContent());
            } else {
                notifyOriginalContent.setText("");
            }
        }
    }
}
