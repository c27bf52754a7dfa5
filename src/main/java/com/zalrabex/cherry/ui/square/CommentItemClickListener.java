package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;

import adapter.ChatAdapter;
import service.ServiceLocator;

import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.xq.XQCommentEntry;

/**
 * Routes taps on comment rows according to who wrote the comment.
 */
class CommentItemClickListener implements ChatAdapter.OnItemClickListener {
    final XQDetailActivity activity;

    CommentItemClickListener(XQDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ChatAdapter chatAdapter, RecyclerView.ViewHolder holder, int i) {
        // The position indexes the activity's commentAdapter rather than the chatAdapter argument.
        XQCommentEntry xQCommentEntry = this.activity.commentAdapter.getItem(i);
        // Own comments open the menu, others start a reply.
        if (ServiceLocator.get(LoginProvider.class).isCurrentUser(xQCommentEntry.getFromUserId())) {
            this.activity.showCommentMenu(xQCommentEntry);
        } else {
            this.activity.setReplyTarget(xQCommentEntry);
        }
    }
}
