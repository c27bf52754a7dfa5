/*
 * Keeps the registered items in a list, which an inner adapter draws in registration order as text
 * with the icon above it. registerMenuItem only adds to the list and does not notify the adapter.
 * Items are therefore registered before init, which installs the adapter and makes the grid its
 * own click listener. A click indexes the same list by position and passes the item's own id, not
 * the position, to that item's listener.
 */
package com.zalrabex.cherry.ui.bqmm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the chat's extra actions (icon over name); a tap reports the item's id to its
 * listener.
 */
public class EaseChatExtendMenu extends GridView implements AdapterView.OnItemClickListener {
    private final List<MenuItem> items = new ArrayList<MenuItem>();

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Four columns, so for example seven items lay out as a row of four and a row of three.
        setNumColumns(4);
    }

    public void init() {
        setAdapter(new ItemAdapter());
        setOnItemClickListener(this);
    }

    public void registerMenuItem(int nameRes, int iconRes, int itemId, ItemClickListener listener) {
        // The name string is resolved once here, so it will not follow a later locale change
        // without registering the item again.
        items.add(new MenuItem(getContext().getString(nameRes), iconRes, itemId, listener));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, which is valid because the adapter draws items in
        // list order.
        MenuItem item = items.get(position);
        // An item registered with a null listener draws normally but ignores taps.
        if (item.listener != null) {
            item.listener.onItemClick(item.id, view);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int itemId, View view);
    }

    private static class MenuItem {
        final String name;
        final int icon;
        final int id;
        final ItemClickListener listener;

        MenuItem(String name, int icon, int id, ItemClickListener listener) {
            this.name = name;
            this.icon = icon;
            this.id = id;
            this.listener = listener;
        }
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so the id argument of onItemClick is never the menu
            // item's id; that comes from MenuItem.id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when one is given. In
            // setCompoundDrawablesWithIntrinsicBounds the second slot is the top, so the icon sits
            // above the name, and 0 in the other slots means no drawable.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            MenuItem item = items.get(position);
            view.setText(item.name);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            return view;
        }
    }
}
