/*
 * Butter Knife binder for XQRankFragment. bind looks up the recycler view and the pull-to-refresh
 * frame in the source and assigns them to the fragment's fields. It returns an unbinder that later
 * sets those fields back to null.
 */
package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;

public class XQRankFragment$$ViewBinder<T extends XQRankFragment> implements ViewBinder<T> {
  protected static class RankViewUnbinder<T extends XQRankFragment> implements Unbinder {
    private T target;

    protected RankViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second unbind throws instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mRecyclerView = null;
      target.mPtrFrame = null;
    }
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    RankViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is missing from source, and castView checks the type, so a
    // layout without either view fails at bind time.
    target.mRecyclerView = (RecyclerView) finder.castView(finder.<View>findRequiredView(source, R.id.feed_recyclerView, "field 'mRecyclerView'"), R.id.feed_recyclerView, "field 'mRecyclerView'");
    target.mPtrFrame = (PtrClassicFrameLayout) finder.castView(finder.<View>findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'"), R.id.ptr_frame, "field 'mPtrFrame'");
    return unbinder;
  }

  /**
   * Factory hook: a subclass binder can return an unbinder that clears more fields.
   */
  protected RankViewUnbinder<T> createUnbinder(T target) {
    return new RankViewUnbinder<T>(target);
  }
}
