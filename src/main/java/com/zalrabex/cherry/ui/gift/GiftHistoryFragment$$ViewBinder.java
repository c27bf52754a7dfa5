/*
 * Binds GiftHistoryFragment's RecyclerView and pull-to-refresh frame from the inflated layout by
 * resource id. It returns a FragmentUnbinder that nulls both fields once; calling unbind a second
 * time throws IllegalStateException.
 */
package com.zalrabex.cherry.ui.gift;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;

public class GiftHistoryFragment$$ViewBinder<T extends GiftHistoryFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from source, and castView fails when the found
    // view's class does not match the field.
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.ptrFrame = finder.castView(finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'"), R.id.ptr_frame, "field 'ptrFrame'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends GiftHistoryFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);

      target = null;
    }

    /**
     * Must clear the same fields that bind assigns, so that no view outlives the fragment's
     * layout.
     */
    protected void unbindViews(T target) {
      target.recyclerView = null;
      target.ptrFrame = null;
    }
  }
}
