/*
 * Binds a UserInfoFragment's topbar and contentView fields to the views with ids topbar and
 * content, and returns an unbinder that sets both back to null. Binding fails, naming the field,
 * when either id is missing or the view has the wrong type.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class UserInfoFragment$$ViewBinder<T extends UserInfoFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    UserInfoFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return an unbinder that clears extra fields.
   */
  protected UserInfoFragmentUnbinder<T> createUnbinder(T target) {
    return new UserInfoFragmentUnbinder<>(target);
  }

  protected static class UserInfoFragmentUnbinder<T extends UserInfoFragment> implements Unbinder {
    private T target;

    protected UserInfoFragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind: target is nulled once the fields are cleared, so any later
      // call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.topbar = null;
      target.contentView = null;
    }
  }
}
