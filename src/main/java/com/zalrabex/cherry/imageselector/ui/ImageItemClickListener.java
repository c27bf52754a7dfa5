/*
 * Routes grid taps to the fragment: when the adapter shows a camera cell, index 0 starts the
 * camera action and later cells pick their image; otherwise every cell picks its image.
 */
package com.zalrabex.cherry.imageselector.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalrabex.cherry.imageselector.data.ImageItem;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final MultiImageSelectorFragment fragment;

    /**
     * Set when the listener is built and passed to selectImageFromGrid on every pick, independent
     * of the tapped index i.
     */
    final int position;

    ImageItemClickListener(MultiImageSelectorFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (fragment.imageAdapter.isShowCamera()) {
            // with the camera shown, the first cell opens it
            if (i == 0) {
                fragment.showCameraAction();
            } else {
                // getItem receives the raw index i, with the camera slot still counted.
                ImageItem item = (ImageItem) adapterView.getAdapter().getItem(i);
                fragment.selectImageFromGrid(item, position);
            }
        } else {
            ImageItem item = (ImageItem) adapterView.getAdapter().getItem(i);
            fragment.selectImageFromGrid(item, position);
        }
    }
}
