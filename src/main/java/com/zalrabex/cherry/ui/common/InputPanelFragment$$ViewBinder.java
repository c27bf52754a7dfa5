/*
 * Binds the fragment's single CommentInputMenu field to the view with id input_panel, in the form
 * ButterKnife uses. It returns a ViewHolder whose unbind nulls that field. The lookup throws if
 * the id is missing, and a second unbind throws because the holder drops its target after the
 * first call.
 */
package com.zalrabex.cherry.ui.common;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class InputPanelFragment$$ViewBinder<T extends InputPanelFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolder<T> viewHolder = createHolder(target);
    target.mInputPanel = finder.castView(finder.findRequiredView(source, R.id.input_panel, "field 'mInputPanel'"), R.id.input_panel, "field 'mInputPanel'");
    return viewHolder;
  }

  protected ViewHolder<T> createHolder(T target) {
    return new ViewHolder<>(target);
  }

  protected static class ViewHolder<T extends InputPanelFragment> implements Unbinder {
    private T target;

    protected ViewHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mInputPanel = null;
    }
  }
}
