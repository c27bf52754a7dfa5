/*
 * Binds GiftHistoryPannelFragment's tab top bar and ViewPager by resource id. It returns a
 * PannelUnbinder that holds the fragment until unbind nulls both fields.
 */
package com.zalrabex.cherry.ui.gift;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.TabLayoutTopbar;

public class GiftHistoryPannelFragment$$ViewBinder<T extends GiftHistoryPannelFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    PannelUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup must succeed; a missing or mistyped view makes bind fail before the unbinder is
    // returned.
    target.topbar = finder.castView(finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    return unbinder;
  }

  protected PannelUnbinder<T> createUnbinder(T target) {
    return new PannelUnbinder<T>(target);
  }

  protected static class PannelUnbinder<T extends GiftHistoryPannelFragment> implements Unbinder {
    private T target;

    protected PannelUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag: it is cleared after the first unbind, so a repeat call
      // throws.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);

      target = null;
    }

    /**
     * Nulls the same two fields that bind assigned, and nothing else.
     */
    protected void unbindViews(T target) {
      target.topbar = null;
      target.viewpager = null;
    }
  }
}
