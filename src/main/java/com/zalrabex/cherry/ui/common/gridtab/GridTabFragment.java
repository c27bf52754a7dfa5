/*
 * Shows a list of GridItem objects in a three-column GridView built in code, inflating each cell
 * from its item's layout resource and filling it through the item's hooks. onCreate takes the list
 * from the fragment arguments, onCreateView builds the grid and registers the listeners, and
 * initViews attaches the adapter. On the grid's first global layout, fitColumnWidth detaches the
 * layout listener, splits the measured width among the columns and refreshes the adapter. Clicks
 * go through GridItemClickListener to dispatchItemClick, which hands the item to the optional
 * ItemClickListener.
 */
package com.zalrabex.cherry.ui.common.gridtab;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GridTabFragment<T extends GridItem> extends BaseFragment{
    private static final String TAG = GridTabFragment.class.getSimpleName();
    public static final String EXTRA_DATA_KEY = "extra_data";

    private List<T> items;

    private GridView gridView;
	private GridAdapter adapter;
	/**
	 * Gap in pixels between cells, used both vertically and horizontally and subtracted once per
	 * column boundary in fitColumnWidth.
	 */
	private int spacing = 1;
    /**
     * Stays -1 until fitColumnWidth runs on the first layout.
     */
    private int columnWidth=-1;
    
    private ItemClickListener itemClickListener;


    /**
     * Kept in a field so fitColumnWidth can remove this same instance from the ViewTreeObserver.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = GlobalLayoutListener.create(GridTabFragment.this);

    final void onGridLaidOut() {
    	fitColumnWidth();
    }
    
    /**
     * The list must hold at least one item, because onCreate rejects an empty one.
     */
    public static GridTabFragment newInstance(ArrayList<? extends  GridItem> items){
    	GridTabFragment fragment = new GridTabFragment();
    	Bundle args=new Bundle();
    	args.putParcelableArrayList(EXTRA_DATA_KEY,items);
    	fragment.setArguments(args);
    	return fragment;
    }

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the index of the first item with this action, so duplicates resolve to the lowest
     * position; returns -1 when none matches.
     */
    public int findPositionByAction(int action){
        for(int i=0;i<items.size();i++){
            if(items.get(i).getAction()==action){
                return i;
            }
        }
        return  -1;
    }

    /**
     * Returns the first matching item, or null when no item carries this action.
     */
    public T findItemByAction(int action){
        for(int i=0;i<items.size();i++){
           T item = items.get(i);
            if(item.getAction()==action){
                return  item;
            }
        }
        return  null;
    }

    /**
     * Indexes the grid's currently attached child views; ViewGroup.getChildAt returns null for an
     * index outside them.
     */
    public View getChildView(int position){
        return gridView.getChildAt(position);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items=getArguments().getParcelableArrayList(EXTRA_DATA_KEY);
        // Preconditions.checkArgument fails when StringUtils.isEmpty reports the list empty, so
        // later code assumes at least one item.
        Preconditions.checkArgument(!StringUtils.isEmpty(items));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Builds the grid from the container's context, so container must not be null.
        gridView=new GridView(container.getContext());
        gridView.setGravity(Gravity.CENTER);
        gridView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Registered before the first layout; the listener's first call removes it, so the column
        // width is computed only once.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        gridView.setOnItemClickListener(GridItemClickListener.create(this));

        configureGridView(gridView);

        return gridView;
    }

    /**
     * position indexes items directly because the adapter lists items in order with getItemId
     * equal to the position. Without an ItemClickListener the click is ignored.
     */
    final void dispatchItemClick(AdapterView<?> parent, View view, int position, long id) {
        GridItem gridItem=items.get(position);
        if(itemClickListener!=null){
            itemClickListener.onItemSelected(view,gridItem,position);
        }
    }

    private void fitColumnWidth(){
		// removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases use the
		// earlier removeGlobalOnLayoutListener name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	        gridView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
	    } else {
	        gridView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
	   }

        int width=gridView.getWidth();
        int height=gridView.getHeight();
        int numColumns=gridView.getNumColumns();
		// Integer division: width 1080, three columns and spacing 1 give (1080 - 2) / 3 = 359.
		columnWidth= (width-(numColumns-1)*spacing)/numColumns;
		gridView.setColumnWidth(columnWidth);     
	    
		// Calls adapter, so initViews must have run before the grid's first global layout.
		adapter.notifyDataSetChanged();    
    }
    
    

	private void configureGridView(GridView view){
        view.setNumColumns(3);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setVerticalSpacing(spacing);
        view.setHorizontalSpacing(spacing);
    }

    @Override
    protected void initViews() {
        // Created here rather than in onCreateView; fitColumnWidth refreshes this adapter once the
        // grid is laid out.
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
    }

    private class  GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return  items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// One view type per distinct layout resource: items with layouts A, B, A report 2.
			return layoutResList().size();
		}

		@Override
		public int getItemViewType(int position) {
			// Types follow first appearance in the list, so layouts A, B, A map to 0, 1, 0, always
			// below getViewTypeCount.
			return layoutResList().indexOf(items.get(position).getLayoutRes());
		}

		/**
		 * Rebuilt on each call by scanning every item; first-appearance order keeps the type
		 * numbers stable while items do not change.
		 */
		private List<Integer> layoutResList() {
			List<Integer> list = new ArrayList<>();
			for (T it : items) {
				if (!list.contains(it.getLayoutRes())) {
					list.add(it.getLayoutRes());
				}
			}
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridItem item = items.get(position);
			int res=item.getLayoutRes();
			View view=convertView;
			
			// The adapter reports one view type per layoutRes, so a recycled view always comes from
			// an item with the same layoutRes; initViewHolder runs only on fresh inflation.
			if(view==null){
				view=LayoutInflater.from(parent.getContext())
						.inflate(res,parent,false);
				item.initViewHolder(view, position);
			}
			
			// Runs on every bind, for freshly inflated and recycled views alike, so it must set
			// all per-position content.
			item.updateView(view, position);
			return view;
		}
    }


    /**
     * Receives the clicked view, its GridItem and the adapter position.
     */
    public static interface ItemClickListener<T>{
        public void onItemSelected(View view,T item, int position);
    }

}
