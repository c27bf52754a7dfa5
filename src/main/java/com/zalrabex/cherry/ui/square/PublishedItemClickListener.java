package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;

import adapter.ChatAdapter;

import navigation.UserProfileNavigator;
import logging.Logger;

class PublishedItemClickListener implements ChatAdapter.OnItemClickListener {
    final XQPublisedActivity activity;

    PublishedItemClickListener(XQPublisedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ChatAdapter chatAdapter, RecyclerView.ViewHolder holder, int i) {
        Logger.debug("onItemClick position:" + i);
        // The position indexes the activity's adapter. The XQEntry at that row is opened in the
        // detail screen, with false passed as the third argument.
        UserProfileNavigator.openXQDetail(this.activity.getAppContext(), this.activity.adapter.getItem(i), false);
    }
}
