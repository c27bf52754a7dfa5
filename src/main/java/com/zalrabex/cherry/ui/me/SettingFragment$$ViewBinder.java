/*
 * Binds SettingFragment's views: the topbar, the notify, sound, shake and version setting items,
 * and the two divider views, each looked up as a required view by id. The version view also gets a
 * click listener. The returned unbinder keeps its own reference to that view so it can remove the
 * listener when unbinding.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.topbar = finder.castView(finder.findRequiredView(source, R.id.topbar, "field 'topbar'"), R.id.topbar, "field 'topbar'");
    target.notify = finder.castView(finder.findRequiredView(source, R.id.notify, "field 'notify'"), R.id.notify, "field 'notify'");
    target.sound = finder.castView(finder.findRequiredView(source, R.id.sound, "field 'sound'"), R.id.sound, "field 'sound'");
    target.shake = finder.castView(finder.findRequiredView(source, R.id.shake, "field 'shake'"), R.id.shake, "field 'shake'");
    // The version view is held in a local because it is cast, stored on the unbinder and given a
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.version, "field 'version' and method 'onClick'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    // Stored separately so clearFields can reach the view after the target's fields are cleared.
    unbinder.versionView = view;
    // The listener is created with this binder and the target.
    view.setOnClickListener(new SettingFragmentClickListener(this, target));
    // Dividers are plain Views, so no cast is needed.
    target.dividerSound = finder.findRequiredView(source, R.id.divider_sound, "field 'dividerSound'");
    target.dividerShake = finder.findRequiredView(source, R.id.divider_shake, "field 'dividerShake'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends SettingFragment> implements Unbinder {
    private T target;

    View versionView;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target was nulled by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.topbar = null;
      target.notify = null;
      target.sound = null;
      target.shake = null;
      // The listener is removed before the fields are cleared.
      versionView.setOnClickListener(null);
      target.version = null;
      target.dividerSound = null;
      target.dividerShake = null;
    }
  }
}
