/*
 * Binds GiftRankFragment's list, pull-to-refresh frame and own-rank label by id into the
 * fragment's fields. The returned Binding nulls those three fields on unbind and throws if it is
 * unbound a second time.
 */
package com.zalrabex.cherry.ui.gift;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;

public class GiftRankFragment$$ViewBinder<T extends GiftRankFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Binding<T> binding = createBinding(target);
    View view;
    // Each id must exist under the view passed as source, or findRequiredView fails with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrame'");
    target.ptrFrame = finder.castView(view, R.id.ptr_frame, "field 'ptrFrame'");
    view = finder.findRequiredView(source, R.id.myrank, "field 'myrank'");
    target.myrank = finder.castView(view, R.id.myrank, "field 'myrank'");
    return binding;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends GiftRankFragment> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      // Clearing target marks the binding as used, which the null check above relies on.
      target = null;
    }

    /**
     * Only fields are cleared here, because bind attaches no listeners to these views.
     */
    protected void unbindFields(T target) {
      target.recyclerView = null;
      target.ptrFrame = null;
      target.myrank = null;
    }
  }
}
