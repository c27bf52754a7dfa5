/*
 * Pauses the shared ImageLoader while the grid flings and resumes it on any other scroll state, so
 * images load only when scrolling is slow or stopped.
 */
package com.zalrabex.cherry.imageselector.ui;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

class ImageScrollListener implements AbsListView.OnScrollListener {

    final MultiImageSelectorFragment fragment;

    ImageScrollListener(MultiImageSelectorFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }

    }

    /**
     * No per-position work is done here; only scroll state changes drive loading.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
