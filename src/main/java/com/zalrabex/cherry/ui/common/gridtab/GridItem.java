/*
 * Describes one grid cell by the layout resource to inflate and an int action code that
 * GridTabFragment searches by. Subclasses fill the inflated view through initViewHolder and
 * updateView, which do nothing here. Both ints are written to a Parcel so item lists can travel in
 * fragment arguments.
 */
package com.zalrabex.cherry.ui.common.gridtab;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * 
 * Item shown in a GridTabFragment grid.
 * 
 * 
 */
public class GridItem implements Parcelable{
	private int layoutRes;
	private int action;

	public GridItem(int layoutRes,int action) {
		this.layoutRes = layoutRes;
		this.action=action;
	}

	
	
	/**
	 * called when the item's view is inflated
	 * @param view
	 * @param position
	 */
	public void initViewHolder(View view, int position) {

	}

	public void updateView(View view, int position) {

	}

	public int getLayoutRes() {
		return layoutRes;
	}

	public void setLayoutRes(int layoutRes) {
		this.layoutRes = layoutRes;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.layoutRes);
		dest.writeInt(this.action);
	}


	public static final Parcelable.Creator<GridItem> CREATOR = new GridItemCreator();

	/**
	 * Reads the two ints in the order writeToParcel writes them: layoutRes first, then action.
	 */
	protected GridItem(Parcel in) {
		this.layoutRes = in.readInt();
		this.action = in.readInt();
	}

}
