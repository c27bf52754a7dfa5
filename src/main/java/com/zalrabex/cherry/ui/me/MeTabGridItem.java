/*
 * Describes one cell of the personal center grid: its icon and title resources, plus an action
 * number passed to GridItem. initViewHolder caches the cell's icon, title and red-dot views in a
 * holder stored as the view's tag. updateView and showRedDot read that tag, so initViewHolder must
 * run on the same view first. The item is Parcelable, so it can be written out and rebuilt through
 * CREATOR.
 */
package com.zalrabex.cherry.ui.me;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.gridtab.GridItem;

import util.ViewUtils;

public class MeTabGridItem extends GridItem {

    private int iconRes, titleRes;

    public MeTabGridItem(int iconRes, int titleRes, int action) {
        super(R.layout.item_me_tab, action);
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    @Override
    public void initViewHolder(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    public void updateView(View view, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.iconView.setImageResource(iconRes);
        holder.titleView.setText(view.getResources().getString(titleRes));
    }

    public void showRedDot(View itemView, boolean visible) {
        ViewHolder holder = (ViewHolder) itemView.getTag();
        // GONE removes the dot from the layout rather than only hiding it.
        ViewUtils.setVisibility(holder.redDotView, visible ? View.VISIBLE : View.GONE);
    }

    private class ViewHolder {
        ImageView iconView;
        TextView titleView;
        View redDotView;

        public ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.icon);
            titleView = (TextView) view.findViewById(R.id.title);
            redDotView = view.findViewById(R.id.red_dot);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields are written first, then icon and title; the Parcel constructor must read
        // them in this same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.iconRes);
        dest.writeInt(this.titleRes);
    }

    protected MeTabGridItem(Parcel in) {
        super(in);
        this.iconRes = in.readInt();
        this.titleRes = in.readInt();
    }

    public static final Parcelable.Creator<MeTabGridItem> CREATOR = new MeTabGridItemCreator();
}
