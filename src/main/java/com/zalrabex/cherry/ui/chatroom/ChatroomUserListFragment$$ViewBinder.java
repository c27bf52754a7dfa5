/*
 * Binds the chat-room user-list fragment's four layout views into the fragment's fields and
 * returns an unbinder that clears them again. bind looks up each id with findRequiredView, casts
 * it with castView and assigns it to the target. The FragmentUnbinder holds the fragment until its
 * single unbind call; a second call throws.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.topbar.DefaultChatRoomTopbar;

public class ChatroomUserListFragment$$ViewBinder<T extends ChatroomUserListFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ChatroomUserListFragment$$ViewBinder.FragmentUnbinder<T> unbinder = this.createUnbinder(target);
    // The label string names the field in the error a failed lookup or cast reports, so it has to
    // match the field it fills.
    target.mChatroomAvaterBg = (BlueImageView)finder.castView(finder.findRequiredView(source, R.id.avater_bg, "field \'mChatroomAvaterBg\'"), R.id.avater_bg, "field \'mChatroomAvaterBg\'");
    target.mTopbar = (DefaultChatRoomTopbar)finder.castView(finder.findRequiredView(source, R.id.topbar, "field \'mTopbar\'"), R.id.topbar, "field \'mTopbar\'");
    target.mChatroomUserlistRecyclerview = (RecyclerView)finder.castView(finder.findRequiredView(source, R.id.chatroom_userlist_recyclerview, "field \'mChatroomUserlistRecyclerview\'"), R.id.chatroom_userlist_recyclerview, "field \'mChatroomUserlistRecyclerview\'");
    target.mPtrFrame = (PtrClassicFrameLayout)finder.castView(finder.findRequiredView(source, R.id.ptr_frame, "field \'mPtrFrame\'"), R.id.ptr_frame, "field \'mPtrFrame\'");
    return unbinder;
  }

  protected ChatroomUserListFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
    return new ChatroomUserListFragment$$ViewBinder.FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends ChatroomUserListFragment> implements Unbinder {
    private T fragment;

    protected FragmentUnbinder(T fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void unbind() {
      // A null fragment means unbind already ran, and nulling it after releasing the fields makes
      // the unbinder single-use.
      if(this.fragment == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.releaseFields(this.fragment);
        this.fragment = null;
      }
    }

    /**
     * Protected so a subclass unbinder can release more fields; it must null exactly the fields
     * bind assigned, so the fragment stops holding the old views.
     */
    protected void releaseFields(T target) {
      target.mChatroomAvaterBg = null;
      target.mTopbar = null;
      target.mChatroomUserlistRecyclerview = null;
      target.mPtrFrame = null;
    }
  }
}
