/*
 * Binds SearchUserFragment's top bar, input field and search button by id into the fragment's
 * fields, and returns a holder whose unbind nulls them again. No listeners are set here; the
 * fragment attaches the search click itself. Unbinding twice throws, because the holder drops its
 * target after the first call.
 */
package com.zalrabex.cherry.ui.discover;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class SearchUserFragment$$ViewBinder<T extends SearchUserFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    SearchUserBindings<T> bindings = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.input_content, "field 'inputContent'");
    target.inputContent = finder.castView(view, R.id.input_content, "field 'inputContent'");
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    return bindings;
  }

  /**
   * Protected so a subclass can return a holder that clears additional fields.
   */
  protected SearchUserBindings<T> createHolder(T target) {
    return new SearchUserBindings<T>(target);
  }

  protected static class SearchUserBindings<T extends SearchUserFragment> implements Unbinder {
    private T target;

    protected SearchUserBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.topbar = null;
      target.inputContent = null;
      target.search = null;
    }
  }
}
