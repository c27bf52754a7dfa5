/*
 * Looks up MainActivity's view pager and tab layout by id and assigns them to its fields. It
 * returns an unbinder that nulls both. No listeners are set, so releaseViews only clears
 * references. Both views are required, so a layout missing either id makes bind fail.
 */
package com.zalrabex.cherry.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class MainActivity$$ViewBinder<T extends MainActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    MainViewUnbinder unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.main_ui_component_viewpager, "field 'mMainViewPager'");
    target.mMainViewPager = finder.castView(view, R.id.main_ui_component_viewpager, "field 'mMainViewPager'");
    view = finder.findRequiredView(source, R.id.main_ui_component_tablayout, "field 'mMainTabLayout'");
    target.mMainTabLayout = finder.castView(view, R.id.main_ui_component_tablayout, "field 'mMainTabLayout'");
    return unbinder;
  }

  protected MainViewUnbinder<T> createUnbinder(T target) {
    return new MainViewUnbinder(target);
  }

  protected static class MainViewUnbinder<T extends MainActivity>
      implements Unbinder {
    private T target;

    protected MainViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after release, so a repeated unbind throws instead of touching cleared
      // fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mMainViewPager = null;
      target.mMainTabLayout = null;
    }
  }
}
