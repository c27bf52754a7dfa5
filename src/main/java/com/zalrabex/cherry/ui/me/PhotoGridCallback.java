/*
 * Reacts to photo grid actions in ModifyUserInfoFragment: a tap previews the album, delete removes
 * a photo from both userInfo and the adapter, and the add tile opens the gallery picker.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;

import navigation.UserProfileNavigator;

import java.util.ArrayList;

class PhotoGridCallback implements ModifyUserInfoFragment.PhotoActionListener {

    final ModifyUserInfoFragment modifyFragment;

    PhotoGridCallback(ModifyUserInfoFragment modifyFragment) {
        this.modifyFragment = modifyFragment;
    }

    @Override
    public void onPhotoClick(PhotoInfo photo, int position) {
        UserProfileNavigator.openPhotoPreview(modifyFragment.getContext(),
                new ArrayList<>(modifyFragment.userInfo.getAlbumPhotoInfos(4)), position);
    }

    @Override
    public void onPhotoDelete(PhotoInfo photo, int position) {
        // The album list and the adapter are trimmed at the same index so they stay aligned; for
        // example, deleting position 1 shifts later photos down and the range change rebinds them.
        modifyFragment.userInfo.getAlbum().remove(position);
        modifyFragment.adapter.removeItemAt(position);
        modifyFragment.adapter.notifyItemRemoved(position);
        modifyFragment.adapter.notifyItemRangeChanged(position, modifyFragment.adapter.getItemCount());
    }

    @Override
    public void onAddPhotoClick() {
        modifyFragment.pickImageFromGallery();
    }
}
