/*
 * Receives the loaded message list for NotifyMessageActivity and, while the activity is alive,
 * either shows the empty view when StringUtils.isEmpty reports no data or replaces the adapter's
 * items with the new list.
 */
package com.zalrabex.cherry.ui.me;

import android.os.Bundle;

import app.comment.CommentUserSource;
import callback.ListResponseCallback;
import com.zalrabex.framework.utils.StringUtils;

import java.util.List;

class NotifyMessagesCallback extends ListResponseCallback<List<CommentUserSource>> {

    final NotifyMessageActivity notifyActivity;

    NotifyMessagesCallback(NotifyMessageActivity notifyActivity) {
        this.notifyActivity = notifyActivity;
    }

    @Override
    public void onSuccess(List<CommentUserSource> data, Bundle extras) {
        if (!notifyActivity.isActivityAlive()) {
            return;
        }

        if (StringUtils.isEmpty(data)) {
            notifyActivity.showNoDataView();
        } else {
            // clearItems runs before addItems, so a repeated load replaces the shown items instead
            // of appending to them.
            notifyActivity.clearStatus();
            notifyActivity.adapter.clearItems();
            notifyActivity.adapter.addItems(data);
        }
    }
}
