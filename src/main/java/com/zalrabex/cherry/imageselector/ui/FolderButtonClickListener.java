/*
 * Handles the folder button: builds the fragment's folder popup on the first click, then calls p()
 * when s() is true, otherwise calls c() and moves the y() list near the selected folder.
 */
package com.zalrabex.cherry.imageselector.ui;

import android.view.View;

class FolderButtonClickListener implements View.OnClickListener {

    final MultiImageSelectorFragment fragment;

    FolderButtonClickListener(MultiImageSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.folderPopup == null) {
            fragment.createFolderPopup();
        }
        if (fragment.folderPopup.s()) {
            fragment.folderPopup.p();
        } else {
            fragment.folderPopup.c();
            int index = fragment.folderAdapter.getSelectedIndex();
            // scroll so the entry before the selected folder is at the top
            index = index == 0 ? index : index - 1;
            // A selected index of 3 selects row 2, while index 0 stays 0.
            fragment.folderPopup.y().setSelection(index);
        }
    }
}
