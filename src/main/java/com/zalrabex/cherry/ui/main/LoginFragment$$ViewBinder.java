/*
 * Looks up LoginFragment's three views by id in the inflated source, assigns them to its fields,
 * and wires a debounced click on the QQ icon to the fragment's onClick. The returned unbinder
 * later nulls those fields and removes that listener. findRequiredView fails on a layout missing
 * any of the ids.
 */
package com.zalrabex.cherry.ui.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // Created first so it can keep the clicked view for listener removal at unbind time.
    LoginViewUnbinder unbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.qq_tips, "field 'qqTips'");
    target.qqTips = finder.castView(view, R.id.qq_tips, "field 'qqTips'");
    view = finder.findRequiredView(source, R.id.qq_icon, "field 'qqIcon' and method 'onClick'");
    target.qqIcon = finder.castView(view, R.id.qq_icon, "field 'qqIcon'");
    // Stored because releaseViews nulls qqIcon and still needs a handle to clear its listener.
    unbinder.clickTarget = view;
    view.setOnClickListener(new QqIconClickListener(this, target));
    view = finder.findRequiredView(source, R.id.privacypolicy, "field 'privacypolicy'");
    target.privacypolicy = finder.castView(view, R.id.privacypolicy, "field 'privacypolicy'");
    return unbinder;
  }

  protected LoginViewUnbinder<T> createUnbinder(T target) {
    return new LoginViewUnbinder(target);
  }

  protected static class LoginViewUnbinder<T extends LoginFragment> implements Unbinder {
    private T target;

    View clickTarget;

    protected LoginViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after release, so a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.qqTips = null;
      // Removing the listener drops QqIconClickListener's reference to the fragment.
      clickTarget.setOnClickListener(null);
      target.qqIcon = null;
      target.privacypolicy = null;
    }
  }
}
