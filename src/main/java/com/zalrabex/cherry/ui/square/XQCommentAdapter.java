/*
 * Shows the comments of a mood entry in a RecyclerView, storing them in a NoDuplicatesArrayList
 * kept by BaseUserListPresenter. Each row is a CommentHolder. Its bind looks up the sender and,
 * for a reply, the replied-to user through getUserInfo. It then builds the displayed name from
 * them and fills the avatar, the emoji-capable content and the time.
 */
package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.cherry.ui.BaseUserListPresenter;
import com.zalrabex.cherry.ui.common.widget.BQMMTextView;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;

import java.util.List;

/**
 * Comments of one mood entry: the sender's avatar and name (with the replied user for a reply),
 * the comment with its emojis, and the time.
 */
public class XQCommentAdapter extends BaseUserListPresenter<XQCommentEntry> {

    public XQCommentAdapter(NoDuplicatesArrayList<XQCommentEntry> items) {
        super(items, true, false);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Clearing before adding makes this replace the shown comments instead of adding to them.
     * Duplicates are dropped by the backing list.
     */
    public void setComments(List<XQCommentEntry> comments) {
        clearItems();
        addItems(comments);
    }

    public void addComments(List<XQCommentEntry> comments) {
        addItems(comments);
    }

    public void remove(XQCommentEntry comment) {
        removeItem(comment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xq_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommentHolder) holder).bind(getItem(position));
    }

    /**
     * The holder keeps no comment state and has no click handling. It only keeps its four views so
     * bind can fill them.
     */
    class CommentHolder extends RecyclerView.ViewHolder {
        final CircleImageView avatar;
        final TextView nickname;
        final BQMMTextView content;
        final TextView time;

        CommentHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.avater);
            nickname = (TextView) view.findViewById(R.id.nickname);
            content = (BQMMTextView) view.findViewById(R.id.comment_content);
            time = (TextView) view.findViewById(R.id.comment_time);
        }

        void bind(XQCommentEntry comment) {
            // When getUserInfo returns null, the numeric user id is shown as the name instead. For
            // example, an unknown sender 12 replying to an unknown user 34 is shown as "12 回复 34".
            UserInfo from = getUserInfo(comment.getFromUserId());
            String name = from != null ? from.getNickName() : String.valueOf(comment.getFromUserId());
            if (comment.isReplay()) {
                UserInfo to = getUserInfo(comment.getToUserId());
                name += " 回复 " + (to != null ? to.getNickName() : String.valueOf(comment.getToUserId()));
            }
            nickname.setText(name);
            // A null URL is passed when the sender is unknown, so the avatar gets no sender image.
            ImageLoader.getInstance().displayImage(from != null ? from.getFitAvater(2) : null, avatar);
            content.setBQMMText(comment.getCommentContent());
            // The stamp is multiplied by 1000L to turn seconds into milliseconds before formatting
            // as "MM-dd HH:mm".
            time.setText(android.text.format.DateFormat.format("MM-dd HH:mm", comment.getStamp() * 1000L));
        }
    }
}
