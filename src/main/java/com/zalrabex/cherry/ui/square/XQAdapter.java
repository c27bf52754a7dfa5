/*
 * Shows a list of XQEntry items as RecyclerView cards, storing them in a NoDuplicatesArrayList
 * owned by BaseUserListPresenter. onCreateViewHolder inflates one EntryHolder per row. bind fills
 * that row from the entry at its position. Clicks on the row's controls go back through whichever
 * of the two listener interfaces is set, and each callback gets the entry and position saved at
 * bind time. The deletable flag is read on every bind to decide whether the delete control is
 * shown.
 */
package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.xq.XQApi;
import com.zalrabex.cherry.model.xq.XQEntry;
import com.zalrabex.cherry.ui.BaseUserListPresenter;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;

import java.util.List;

import color.ColorUtils;
import service.ServiceLocator;
import upload.FileUploadApi;

/**
 * Mood entries as cards: background, text in its style colour, zan and comment counts, and a
 * delete button when the list is deletable. Clicks report the entry and its position here.
 */
public class XQAdapter extends BaseUserListPresenter<XQEntry> {

    /**
     * The three callbacks run for zan, comment and delete clicks, with the delete click reported
     * as onSecondaryClick.
     */
    public interface ActionListener {
        void onZanClick(XQEntry entry, int position);

        void onCommentClick(XQEntry entry, int position);

        void onSecondaryClick(XQEntry entry, int position);
    }

    /**
     * It has the same zan and comment callbacks as ActionListener, but delete is reported as
     * onDeleteClick. Both listeners can be set at once, and each click then calls both of them.
     */
    public interface ItemActionListener {
        void onZanClick(XQEntry entry, int position);

        void onCommentClick(XQEntry entry, int position);

        void onDeleteClick(XQEntry entry, int position);
    }

    private ActionListener actionListener;
    private ItemActionListener itemActionListener;
    /**
     * The flag is read in bind, so changing it only affects rows bound after the change.
     */
    private boolean deletable;

    public XQAdapter(NoDuplicatesArrayList<XQEntry> items) {
        super(items, true, false);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setOnItemActionListener(ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    public void clear() {
        clearItems();
    }

    public int getDataCount() {
        return items.size();
    }

    /**
     * Clearing before adding makes this replace the list instead of appending to it. Entries equal
     * to ones already stored are dropped by the backing list.
     */
    public void setData(List<XQEntry> entries) {
        clearItems();
        addItems(entries);
    }

    public void addData(List<XQEntry> entries) {
        addItems(entries);
    }

    public void remove(XQEntry entry) {
        removeItem(entry);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xq_entry, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((EntryHolder) holder).bind(getItem(position), position);
    }

    /**
     * Each holder keeps the entry and position from its latest bind. This lets onClick report the
     * row without looking it up again.
     */
    class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView background;
        final TextView detail;
        final TextView time;
        final TextView delete;
        final ImageView zanIcon;
        final TextView zanCount;
        final TextView commentCount;
        /**
         * The layout's own text colours are kept here, so a row whose entry has no style can go
         * back to them.
         */
        final ColorStateList defaultDetailColors;
        XQEntry entry;
        int position;

        EntryHolder(View view) {
            super(view);
            background = (ImageView) view.findViewById(R.id.mood_background);
            detail = (TextView) view.findViewById(R.id.mood_detail);
            // This is read before bind ever applies a style colour, so it holds the layout's
            // colours.
            defaultDetailColors = detail.getTextColors();
            time = (TextView) view.findViewById(R.id.xq_time);
            delete = (TextView) view.findViewById(R.id.xq_delete);
            zanIcon = (ImageView) view.findViewById(R.id.zan_icon);
            zanCount = (TextView) view.findViewById(R.id.zan_count);
            commentCount = (TextView) view.findViewById(R.id.comment_count);
            // All four controls share this holder as their listener, and onClick tells them apart
            // by checking which view was clicked.
            delete.setOnClickListener(this);
            zanIcon.setOnClickListener(this);
            zanCount.setOnClickListener(this);
            commentCount.setOnClickListener(this);
        }

        void bind(XQEntry entry, int position) {
            this.entry = entry;
            this.position = position;
            // A recycled holder still shows the text and colour of its previous entry. Resetting
            // both here stops them from carrying over when the new entry has no rich description
            // or no style.
            detail.setText(null);
            detail.setTextColor(defaultDetailColors);
            if (entry.getRichDesp() != null) {
                detail.setText(entry.getRichDesp().getContent());
                if (entry.getRichDesp().getStyle() != null) {
                    detail.setTextColor(ColorUtils.parseColor(entry.getRichDesp().getStyle().getColor()));
                }
            }
            ImageLoader.getInstance().displayImage(ServiceLocator.get(FileUploadApi.class).getThumbUrl(entry.getImage(), 2), background);
            // The stamp is multiplied by 1000L to turn seconds into milliseconds, and the long
            // multiplication keeps large stamps from overflowing an int.
            time.setText(android.text.format.DateFormat.format("MM-dd HH:mm", entry.getStamp() * 1000L));
            // The zan state comes from XQApi for this xqId, not from the entry itself.
            boolean zanned = ServiceLocator.get(XQApi.class).isZanned(entry.getXqId());
            zanIcon.setImageResource(zanned ? R.drawable.icon_b_conform_selected : R.drawable.icon_conform);
            zanCount.setText(String.valueOf(entry.getZanCount()));
            commentCount.setText("评论 " + entry.getCommentCount());
            delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Views are compared by identity. The else branch catches both zanIcon and zanCount,
            // so a tap on either one reports a zan click.
            if (v == delete) {
                if (actionListener != null) actionListener.onSecondaryClick(entry, position);
                if (itemActionListener != null) itemActionListener.onDeleteClick(entry, position);
            } else if (v == commentCount) {
                if (actionListener != null) actionListener.onCommentClick(entry, position);
                if (itemActionListener != null) itemActionListener.onCommentClick(entry, position);
            } else {
                if (actionListener != null) actionListener.onZanClick(entry, position);
                if (itemActionListener != null) itemActionListener.onZanClick(entry, position);
            }
        }
    }
}
