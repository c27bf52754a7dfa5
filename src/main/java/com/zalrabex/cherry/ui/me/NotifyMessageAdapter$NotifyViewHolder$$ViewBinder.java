/*
 * Binds the four text views of a notification row onto a NotifyViewHolder and returns an Unbinder
 * that later nulls those same fields. bind creates the unbinder first, then looks up each required
 * view by id and casts it to the field's type. The unbinder keeps the target only until its first
 * unbind call.
 */
package com.zalrabex.cherry.ui.me;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class NotifyMessageAdapter$NotifyViewHolder$$ViewBinder<T extends NotifyMessageAdapter.NotifyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    // The quoted field description goes into the error Butter Knife raises when the id is absent
    // from the row layout.
    target.notifyUser = finder.castView(finder.findRequiredView(source, R.id.notify_user, "field 'notifyUser'"), R.id.notify_user, "field 'notifyUser'");
    target.notifyTime = finder.castView(finder.findRequiredView(source, R.id.notify_time, "field 'notifyTime'"), R.id.notify_time, "field 'notifyTime'");
    target.notifyContent = finder.castView(finder.findRequiredView(source, R.id.notify_content, "field 'notifyContent'"), R.id.notify_content, "field 'notifyContent'");
    target.notifyOriginalContent = finder.castView(finder.findRequiredView(source, R.id.notify_original_content, "field 'notifyOriginalContent'"), R.id.notify_original_content, "field 'notifyOriginalContent'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can supply an unbinder subclass that clears more fields.
   */
  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends NotifyMessageAdapter.NotifyViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled right after clearing, so a second unbind throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.notifyUser = null;
      target.notifyTime = null;
      target.notifyContent = null;
      target.notifyOriginalContent = null;
    }
  }
}
