/*
 * Handles taps on chat list items. Every tap shows a toast, and a tap on an image message also
 * opens the photo viewer on that single image.
 */
package com.zalrabex.cherry.ui.message.im;

import android.support.v7.widget.RecyclerView;

import adapter.ChatAdapter;
import app.chat.item.ChatItem;
import app.chat.item.ImageMessageItem;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import navigation.UserProfileNavigator;

import java.util.ArrayList;

class MessageItemClickListener implements ChatAdapter.OnItemClickListener {
    final ChatFragment fragment;

    MessageItemClickListener(ChatFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder vh, int position) {
        fragment.showToast("item click");
        // The item is read by position from the fragment's messageAdapter, not from the adapter
        // argument.
        ChatItem messageItem = fragment.messageAdapter.getMessage(position);
        if (messageItem instanceof ImageMessageItem) {
            // An ImageMessageItem must wrap an ImageImMessage here, or the cast throws
            // ClassCastException. Its image file id becomes the PhotoInfo, and the second argument
            // is passed through as written.
            PhotoInfo photoInfo = PhotoInfo.txwxPhoto(((ImageImMessage) ((ImageMessageItem) messageItem).getMessage()).getImageFileId(), 4);
            ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
            photoInfoList.add(photoInfo);
            // The viewer gets a one-item list, so start index 0 is always the tapped image.
            UserProfileNavigator.openPhotoViewer(fragment.getContext(), photoInfoList, 0);
        }
    }
}
