// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ListAdapter;

/** A one-row grid: one column per item of its adapter. */
public class h_2 extends GridView {
    public h_2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setStretchMode(STRETCH_COLUMN_WIDTH);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        setNumColumns(Math.max(1, adapter == null ? 0 : adapter.getCount()));
        super.setAdapter(adapter);
    }
}
