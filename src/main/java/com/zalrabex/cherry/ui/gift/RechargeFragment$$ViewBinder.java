/*
 * Binds RechargeFragment's topbar and recyclerview fields to views found by id in the given
 * source, and returns an Unbinder that sets them back to null. bind looks up each view as required
 * and casts it to the field's type. createUnbinder is the hook that supplies the Binding.
 */
package com.zalrabex.cherry.ui.gift;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    Binding<T> unbinder = createUnbinder(target);
    target.topbar = (DefaultTopbar) finder.castView(finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    target.recyclerview = (RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    return unbinder;
  }

  protected Binding<T> createUnbinder(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends RechargeFragment> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each Binding can be released only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.topbar = null;
      target.recyclerview = null;
    }
  }
}
