/*
 * Binds the nine view fields of ModifyUserInfoFragment from a source view by resource id, and
 * returns an unbinder that later sets those same fields to null. bind looks up each view as
 * required, so a missing id fails the bind, and casts it to the field's declared type. The
 * returned FragmentUnbinder holds the target until unbind runs once. A second unbind throws
 * IllegalStateException because the target reference has already been dropped. createUnbinder is
 * the only place the unbinder is made, so a subclass can override it to return one with extra
 * clearing.
 */
package com.zalrabex.cherry.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.cherry.ui.common.widget.DividerView;

public class ModifyUserInfoFragment$$ViewBinder<T extends com.zalrabex.cherry.ui.me.ModifyUserInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, so it already holds the target when the fields
    // are assigned.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.avater, "field 'avater'");
    target.avater = finder.castView(view, R.id.avater, "field 'avater'");
    view = finder.findRequiredView(source, R.id.sign, "field 'sign'");
    target.sign = finder.castView(view, R.id.sign, "field 'sign'");
    view = finder.findRequiredView(source, R.id.divider_sign, "field 'dividerSign'");
    target.dividerSign = finder.castView(view, R.id.divider_sign, "field 'dividerSign'");
    view = finder.findRequiredView(source, R.id.age, "field 'age'");
    target.age = finder.castView(view, R.id.age, "field 'age'");
    view = finder.findRequiredView(source, R.id.divider_age, "field 'dividerAge'");
    target.dividerAge = finder.castView(view, R.id.divider_age, "field 'dividerAge'");
    view = finder.findRequiredView(source, R.id.interest, "field 'interest'");
    target.interest = finder.castView(view, R.id.interest, "field 'interest'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview, "field 'recyclerview'");
    view = finder.findRequiredView(source, R.id.browser_parent, "field 'browserParent'");
    target.browserParent = finder.castView(view, R.id.browser_parent, "field 'browserParent'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends com.zalrabex.cherry.ui.me.ModifyUserInfoFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so repeated calls fail loudly instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      // Dropping the reference keeps the unbinder from holding the fragment alive and marks the
      // bindings as cleared for the check above.
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned, so a field added to bind must also be cleared
     * here.
     */
    protected void clearFields(T target) {
      target.nickname = null;
      target.avater = null;
      target.sign = null;
      target.dividerSign = null;
      target.age = null;
      target.dividerAge = null;
      target.interest = null;
      target.recyclerview = null;
      target.browserParent = null;
    }
  }
}
