/*
 * Butter Knife binder for XQSquareFragment. bind looks up the view pager and the tab top bar in
 * the source and assigns them to the fragment's fields. It returns an unbinder that later sets
 * both fields back to null.
 */
package com.zalrabex.cherry.ui.square;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.TabLayoutTopbar;

public class XQSquareFragment$$ViewBinder<T extends XQSquareFragment> implements ViewBinder<T> {
  protected static class SquareViewUnbinder<T extends XQSquareFragment> implements Unbinder {
    private T target;

    protected SquareViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The unbinder drops its target after the first call, so calling unbind again throws rather
      // than clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.viewPager = null;
      target.topbar = null;
    }
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SquareViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when an id is absent, and castView checks the view's type, so a
    // layout mismatch fails while binding.
    target.viewPager = (ViewPager) finder.castView(finder.<View>findRequiredView(source, R.id.square_viewpager, "field 'viewPager'"), R.id.square_viewpager, "field 'viewPager'");
    target.topbar = (TabLayoutTopbar) finder.castView(finder.<View>findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    return unbinder;
  }

  /**
   * Factory hook so a subclass binder can return an unbinder that clears more fields.
   */
  protected SquareViewUnbinder<T> createUnbinder(T target) {
    return new SquareViewUnbinder<T>(target);
  }
}
