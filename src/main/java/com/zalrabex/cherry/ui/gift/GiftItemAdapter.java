/*
 * Renders gift items for a panel grid. getView inflates item_giftpanel_item only when no recycled
 * view is given, forces each new cell to the width and height passed to the constructor, and
 * stores a view holder as the view's tag. Each call then binds the item at the position through
 * that holder, which sets the name, price and currency icon and starts loading the image.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.ui.BaseListAdapter;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;

public class GiftItemAdapter extends BaseListAdapter<GiftItem> {
	/**
	 * Applied once per inflated view; recycled views already carry them.
	 */
	private int itemWidth;
	private int itemHeight;
	public GiftItemAdapter(NoDuplicatesArrayList<GiftItem> items,int itemWidth,int itemHeight) {
		super(items);

		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_giftpanel_item, parent, false);
			// Inflating against the parent without attaching gives non-null layout params, which
			// are overwritten here.
			convertView.getLayoutParams().width = itemWidth;
			convertView.getLayoutParams().height = itemHeight;
			convertView.setTag(new GiftItemViewHolder(convertView));
		}

		GiftItemViewHolder holder = (GiftItemViewHolder) convertView.getTag();
		GiftItem item = getItem(position);
		holder.bind(item,position);
		return convertView;
	}

	private class GiftItemViewHolder {
		ImageView iconView;
		TextView nameView;
		ImageView typeView;
		TextView priceView;


		GiftItem item;
		int position;

		GiftItemViewHolder(View view) {
			iconView = (ImageView) view.findViewById(R.id.icon_gift);
			nameView = (TextView) view.findViewById(R.id.name_gift);
			typeView = (ImageView) view.findViewById(R.id.gift_type);
			priceView = (TextView) view.findViewById(R.id.gift_price);

		}

		void bind(GiftItem item,int position) {
			this.item = item;

			this.position = position;



			nameView.setText(item.getName());

			int type = item.getType();

			// Type 0 is priced in golden and type 1 in diamond; each picks the matching icon and
			// price field.
			if (type == 0) {
				typeView.setImageResource(R.drawable.icon_gold);
				priceView.setText(String.valueOf(item.getGolden()));
			} else if (type == 1) {
				typeView.setImageResource(R.drawable.icon_diamond);
				priceView.setText(String.valueOf(item.getDiamond()));
			}

			// The image load is started through the shared ImageLoader on every bind, so a
			// recycled cell is pointed at the new item's image.
			ImageLoader.getInstance().displayImage(item.getFitImage(), iconView);
		}
	}

}
