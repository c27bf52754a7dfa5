/*
 * Opens the profile of the followed user tapped in FollowFragment's list.
 */
package com.zalrabex.cherry.ui.me;

import android.support.v7.widget.RecyclerView;

import com.zalrabex.cherry.model.user.UserInfo;

import adapter.ChatAdapter;
import navigation.UserProfileNavigator;

// 关注项点击监听器
class FollowItemClickListener implements ChatAdapter.OnItemClickListener {
    final FollowFragment fragment;

    FollowItemClickListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder viewHolder, int position) {
        // The item comes from the fragment's own adapter, not from the ChatAdapter passed in, and
        // position is used directly as an index into it.
        UserInfo userInfo = fragment.adapter.getItem(position);
        UserProfileNavigator.openProfile(fragment.getContext(), userInfo.getUid());
    }
}
