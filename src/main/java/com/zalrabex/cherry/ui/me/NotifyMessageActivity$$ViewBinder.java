/*
 * Binds NotifyMessageActivity's top bar and notification list from a source view by resource id,
 * and returns an unbinder that sets both fields to null. Each view is looked up as required and
 * cast to its field's type. The ActivityUnbinder keeps the target until its single allowed unbind,
 * and a repeated unbind throws IllegalStateException. createUnbinder can be overridden to supply a
 * different unbinder.
 */
package com.zalrabex.cherry.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class NotifyMessageActivity$$ViewBinder<T extends com.zalrabex.cherry.ui.me.NotifyMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.notify_recyclerview, "field 'mNotifyRecyclerview'");
    target.mNotifyRecyclerview = finder.castView(view, R.id.notify_recyclerview, "field 'mNotifyRecyclerview'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.zalrabex.cherry.ui.me.NotifyMessageActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);
      // Dropping the target both releases the activity and makes any later unbind hit the
      // already-cleared check.
      target = null;
    }

    /**
     * Must null every field that bind assigns.
     */
    protected void clearViews(T target) {
      target.mTopbar = null;
      target.mNotifyRecyclerview = null;
    }
  }
}
