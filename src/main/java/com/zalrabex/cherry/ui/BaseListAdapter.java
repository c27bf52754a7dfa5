/*
 * Backs an Android BaseAdapter with a list of items that subclasses render. Items are appended at
 * the end, and every change calls notifyDataSetChanged so the attached view redraws the whole
 * list.
 */
package com.zalrabex.cherry.ui;

import android.widget.BaseAdapter;

import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected NoDuplicatesArrayList<T> items;

    /**
     * Keeps the caller's list object itself, so changes made through either reference are shared.
     * When StringUtils.isEmpty reports it empty, a fresh list is used instead.
     */
    public BaseListAdapter(NoDuplicatesArrayList<T> items) {
        this.items = items;
        if (StringUtils.isEmpty(this.items)) {
            this.items = new NoDuplicatesArrayList<>();
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        if (!StringUtils.isEmpty(item)) {
            int position = getCount();
            items.add(position, item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> items) {
        if (!StringUtils.isEmpty(items)) {
            int position = getCount();
            this.items.addAll(position, items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids equal positions, so an id identifies only the item's current slot.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
