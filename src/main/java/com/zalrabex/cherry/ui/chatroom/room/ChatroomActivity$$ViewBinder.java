/*
 * Binds four views of ChatroomActivity to its fields by resource id: the root frame, the topbar,
 * the avatar background image and the content container. Each view is looked up as required and
 * cast to the field's type, and the returned unbinder is the only way to null those fields again.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.topbar.ChatRoomTopbar;

public class ChatroomActivity$$ViewBinder<T extends ChatroomActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so it already holds the target if a required view
    // is missing and the lookup fails.
    ActivityUnbinder<T> unbinder = createBinding(target);
    target.parentView = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.parent, "field 'parentView'"), R.id.parent, "field 'parentView'");
    target.mChatroomTopbar = (ChatRoomTopbar) finder.castView(finder.findRequiredView(source, R.id.chatroom_topbar, "field 'mChatroomTopbar'"), R.id.chatroom_topbar, "field 'mChatroomTopbar'");
    target.mChatroomAvaterBg = (BlueImageView) finder.castView(finder.findRequiredView(source, R.id.chatroom_avater_bg, "field 'mChatroomAvaterBg'"), R.id.chatroom_avater_bg, "field 'mChatroomAvaterBg'");
    target.contentParent = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.content_parent, "field 'contentParent'"), R.id.content_parent, "field 'contentParent'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createBinding(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends ChatroomActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second unbind on the same unbinder
      // throws here instead of clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears exactly the four fields that bind assigns, so a new binding must add a matching line
     * here.
     */
    protected void clearFields(T target) {
      target.parentView = null;
      target.mChatroomTopbar = null;
      target.mChatroomAvaterBg = null;
      target.contentParent = null;
    }
  }
}
