/*
 * Binds the six child views of one chat-room user-list row into a row holder and routes clicks on
 * the kick-out icon to the holder's onClick. Each view is looked up as required by id and cast to
 * its field type. The kick-out view is also stored on the unbinder so unbind can detach its
 * listener. The unbinder works once: unbind clears the fields, removes the listener and forgets
 * the holder, and a second call throws IllegalStateException.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;

public class ChatroomUserListFragment$UserListItemViewHolder$$ViewBinder<T extends ChatroomUserListFragment.UserListItemViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ChatroomUserListFragment$UserListItemViewHolder$$ViewBinder.ViewHolderUnbinder<T> unbinder = this.createUnbinder(target);
    target.parent = (LinearLayout)finder.castView(finder.findRequiredView(source, R.id.parent, "field \'parent\'"), R.id.parent, "field \'parent\'");
    target.mChatroomUserlistAvater = (CircleImageView)finder.castView(finder.findRequiredView(source, R.id.chatroom_userlist_avater, "field \'mChatroomUserlistAvater\'"), R.id.chatroom_userlist_avater, "field \'mChatroomUserlistAvater\'");
    target.mChatroomUserlistNickname = (TextView)finder.castView(finder.findRequiredView(source, R.id.chatroom_userlist_nickname, "field \'mChatroomUserlistNickname\'"), R.id.chatroom_userlist_nickname, "field \'mChatroomUserlistNickname\'");
    target.mChatroomUserlistSign = (TextView)finder.castView(finder.findRequiredView(source, R.id.chatroom_userlist_sign, "field \'mChatroomUserlistSign\'"), R.id.chatroom_userlist_sign, "field \'mChatroomUserlistSign\'");
    // The label names both the field and the method, because a missing kick-out view breaks the
    // field binding and the click binding together.
    View view = finder.findRequiredView(source, R.id.chatroom_userlist_kickout, "field \'mChatroomUserlistKickout\' and method \'onClick\'");
    target.mChatroomUserlistKickout = (ImageView)finder.castView(view, R.id.chatroom_userlist_kickout, "field \'mChatroomUserlistKickout\'");
    // Kept on the unbinder because releaseFields needs the view itself to remove the listener,
    // independent of the holder's field.
    unbinder.kickoutView = view;
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // so a double tap opens a single kick-out confirmation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mOnMicState = (ImageView)finder.castView(finder.findRequiredView(source, R.id.chatroom_userlist_onmicstate, "field \'mOnMicState\'"), R.id.chatroom_userlist_onmicstate, "field \'mOnMicState\'");
    return unbinder;
  }

  protected ChatroomUserListFragment$UserListItemViewHolder$$ViewBinder.ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ChatroomUserListFragment$UserListItemViewHolder$$ViewBinder.ViewHolderUnbinder<>(target);
  }

  protected static class ViewHolderUnbinder<T extends ChatroomUserListFragment.UserListItemViewHolder> implements Unbinder {
    private T holder;
    View kickoutView;

    protected ViewHolderUnbinder(T holder) {
      this.holder = holder;
    }

    @Override
    public final void unbind() {
      if(this.holder == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.releaseFields(this.holder);
        this.holder = null;
      }
    }

    protected void releaseFields(T target) {
      target.parent = null;
      target.mChatroomUserlistAvater = null;
      target.mChatroomUserlistNickname = null;
      target.mChatroomUserlistSign = null;
      // Clearing the listener drops the anonymous listener's reference to the holder; kickoutView
      // is the same object as mChatroomUserlistKickout.
      this.kickoutView.setOnClickListener(null);
      target.mChatroomUserlistKickout = null;
      target.mOnMicState = null;
    }
  }
}
