/*
 * Binds a UserImageFragment's viewpager and tablayout fields to the views found by id, and returns
 * an unbinder that sets them back to null. findRequiredView fails if an id is absent from the
 * bound layout, and castView fails on a type mismatch; the quoted field names identify the field
 * in those errors.
 */
package com.zalrabex.cherry.ui.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.framework.ui.customtablayout.CustomTabLayout;

public class UserImageFragment$$ViewBinder<T extends UserImageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UserImageFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.tablayout, "field 'tablayout'");
    return unbinder;
  }

  /**
   * Overridable so that a subclass binder can supply an unbinder that clears more fields.
   */
  protected UserImageFragmentUnbinder<T> createUnbinder(T target) {
    return new UserImageFragmentUnbinder<>(target);
  }

  protected static class UserImageFragmentUnbinder<T extends UserImageFragment> implements Unbinder {
    private T target;

    protected UserImageFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws instead of passing silently, because target is nulled after the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.viewpager = null;
      target.tablayout = null;
    }
  }
}
