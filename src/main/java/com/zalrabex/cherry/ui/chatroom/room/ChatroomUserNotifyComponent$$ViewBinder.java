/*
 * Binds the notification list RecyclerView of ChatroomUserNotifyComponent to its field as a
 * required view. The returned unbinder nulls that field once; a second unbind throws
 * IllegalStateException because the target has already been cleared.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class ChatroomUserNotifyComponent$$ViewBinder<T extends ChatroomUserNotifyComponent> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UserNotifyUnbinder<T> unbinder = createBinding(target);
    // The lookup is required, so a layout without this id fails here instead of leaving the field
    // null.
    target.mChatroomUserNotifyRecycler = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.chatroom_user_notify_recycler, "field 'mChatroomUserNotifyRecycler'"), R.id.chatroom_user_notify_recycler, "field 'mChatroomUserNotifyRecycler'");
    return unbinder;
  }

  protected UserNotifyUnbinder<T> createBinding(T target) {
    return new UserNotifyUnbinder<T>(target);
  }

  protected static class UserNotifyUnbinder<T extends ChatroomUserNotifyComponent> implements Unbinder {
    private T target;

    protected UserNotifyUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mChatroomUserNotifyRecycler = null;
    }
  }
}
