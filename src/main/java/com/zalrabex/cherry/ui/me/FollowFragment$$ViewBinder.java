/*
 * Copies the follow screen's top bar, list and pull-to-refresh frame out of a view hierarchy into
 * a FollowFragment's fields. It then returns an Unbinder that later sets those same fields back to
 * null. Binding must happen before the fragment uses the fields, and each bind can be undone only
 * once.
 */
package com.zalrabex.cherry.ui.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class FollowFragment$$ViewBinder<T extends FollowFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The Unbinder keeps the target so that unbind can null exactly the fields assigned below.
    FollowFragmentBindings<T> viewBinding = createBinding(target);
    View view;
    // findRequiredView throws when the id is missing, so the layout must hold all three ids.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    return viewBinding;
  }

  protected FollowFragmentBindings<T> createBinding(T target) {
    return new FollowFragmentBindings<>(target);
  }

  protected static class FollowFragmentBindings<T extends FollowFragment> implements Unbinder {
    private T target;

    protected FollowFragmentBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first release, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.topbar = null;
      target.recyclerView = null;
      target.ptrFrame = null;
    }
  }
}
