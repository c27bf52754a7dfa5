/*
 * Holds the items of a RecyclerView adapter in its own list and reports each change to the view.
 * It uses precise insert and remove notifications where the position is known and a full refresh
 * otherwise. Subclasses supply the view holders and can change how items are matched by overriding
 * isSameItem.
 */
package com.zalrabex.cherry.ui;

import android.support.v7.widget.RecyclerView;

import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    protected NoDuplicatesArrayList<T> items = new NoDuplicatesArrayList<>();

    public BaseRecyclerAdapter(NoDuplicatesArrayList<T> items) {
        setItems(items);
    }

    /**
     * Clears the adapter's own list and copies the given elements into it, so the caller's list is
     * not held. An argument that StringUtils.isEmpty reports empty just leaves the adapter empty.
     */
    public void setItems(NoDuplicatesArrayList<T> items) {
        this.items.clear();
        if (!StringUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (!StringUtils.isEmpty(item)) {
            int position = getItemCount();
            items.add(position, item);
            notifyItemRangeInserted(position, 1);
        }
    }

    public void addItemToHead(T item) {
        if (!StringUtils.isEmpty(item)) {
            items.add(0, item);
            notifyItemRangeInserted(0, 1);
        }
    }

    public void addItems(List<T> items) {
        if (!StringUtils.isEmpty(items)) {
            // The count is taken before the insert, so it is the first new position. With 3 items
            // and 2 added, rows 3 and 4 are reported inserted.
            int position = getItemCount();
            this.items.addAll(position, items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    public void addItemsToHead(List<T> items) {
        if (!StringUtils.isEmpty(items)) {
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }

    public void removeItemAt(int position) {
        // Positions outside the list are ignored rather than passed to remove.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    public void removeItem(T item) {
        int position = indexOfItem(item);
        if (position != -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeItems(List<T> items) {
        // The view is refreshed only when removeAll reports that something was removed.
        if (this.items.removeAll(items)) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return AppUtils.safeGet(items, position);
    }

    protected int indexOfItem(T targetItem) {
        // Scans in order using isSameItem, so subclasses can match by key instead of equals. -1
        // means no match.
        for (int i = 0, size = items.size(); i < size; i++) {
            if (isSameItem(items.get(i), targetItem))
                return i;
        }
        return -1;
    }

    protected boolean isSameItem(T item, T targetItem) {
        return item.equals(targetItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
