/*
 * Binds the four slot containers of a Topbar. It looks each id up as a required view in the given
 * source and casts it into the matching field, then returns an unbinder that can clear them again.
 * The description strings name the field for the finder's error messages.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class Topbar$$ViewBinder<T extends Topbar> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topbar_left, "field 'mTopbarLeftParent'");
    target.mTopbarLeftParent = finder.castView(view, R.id.topbar_left, "field 'mTopbarLeftParent'");
    view = finder.findRequiredView(source, R.id.topbar_center, "field 'mTopbarCenterParent'");
    target.mTopbarCenterParent = finder.castView(view, R.id.topbar_center, "field 'mTopbarCenterParent'");
    view = finder.findRequiredView(source, R.id.topbar_right, "field 'mTopbarRightParent'");
    target.mTopbarRightParent = finder.castView(view, R.id.topbar_right, "field 'mTopbarRightParent'");
    view = finder.findRequiredView(source, R.id.topbar_base_parent, "field 'topbarBaseParent'");
    target.topbarBaseParent = finder.castView(view, R.id.topbar_base_parent, "field 'topbarBaseParent'");
    return unbinder;
  }

  /**
   * Overridable so a subclass can return its own unbinder that clears more fields.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends Topbar> implements
      Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the first call drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    /**
     * Nulls the same four fields that bind assigned, so the topbar no longer holds those views.
     */
    protected void clearBindings(T target) {
      target.mTopbarLeftParent = null;
      target.mTopbarCenterParent = null;
      target.mTopbarRightParent = null;
      target.topbarBaseParent = null;
    }
  }
}
