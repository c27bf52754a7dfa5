package com.zalrabex.cherry.ui.me;

import android.support.v7.widget.RecyclerView;

import recycler.RecyclerItemTouchListener;

/**
 * Touch handler for the photo grid that starts drags through the fragment's helper.
 */
class PhotoDragCallback extends RecyclerItemTouchListener {

    final ModifyUserInfoFragment modifyFragment;

    PhotoDragCallback(ModifyUserInfoFragment modifyFragment, RecyclerView recyclerView) {
        super(recyclerView);
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onItemTouch(RecyclerView.ViewHolder viewHolder) {
        // the last item is the add button and cannot be dragged
        if (viewHolder.getAdapterPosition() != modifyFragment.adapter.getItemCount() - 1) {
            modifyFragment.helper.startDrag(viewHolder);
        }
    }
}
