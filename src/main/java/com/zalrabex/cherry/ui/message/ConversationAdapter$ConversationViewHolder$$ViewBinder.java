/*
 * Binds and unbinds the five views of a conversation list row. bind looks up each view by id in
 * the row, casts it and stores it in the holder's field, and the unbinder it returns later sets
 * those same fields back to null. A subclass can supply its own unbinder by overriding
 * createUnbinder.
 */
package com.zalrabex.cherry.ui.message;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class ConversationAdapter$ConversationViewHolder$$ViewBinder<T extends ConversationAdapter.ConversationViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an exception naming the field if the id is absent, so the row layout
    // must contain all five ids.
    view = finder.findRequiredView(source, R.id.avater, "field 'avater'");
    // castView likewise names the field when the found view does not match the field's declared
    // type.
    target.avater = finder.castView(view, R.id.avater, "field 'avater'");
    view = finder.findRequiredView(source, R.id.first_text, "field 'firstText'");
    target.firstText = finder.castView(view, R.id.first_text, "field 'firstText'");
    view = finder.findRequiredView(source, R.id.stamp, "field 'stamp'");
    target.stamp = finder.castView(view, R.id.stamp, "field 'stamp'");
    view = finder.findRequiredView(source, R.id.first_content, "field 'firstContent'");
    target.firstContent = finder.castView(view, R.id.first_content, "field 'firstContent'");
    view = finder.findRequiredView(source, R.id.second_text, "field 'secondText'");
    target.secondText = finder.castView(view, R.id.second_text, "field 'secondText'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<>(target);
  }

  /**
   * Holds the target until unbind; setting the reference to null afterwards marks the bindings as
   * cleared.
   */
  protected static class ViewHolderUnbinder<T extends ConversationAdapter.ConversationViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first call has already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must clear exactly the fields that bind sets; a field added to bind but not here would stay
     * referenced after unbind.
     */
    protected void clearFields(T target) {
      target.avater = null;
      target.firstText = null;
      target.stamp = null;
      target.firstContent = null;
      target.secondText = null;
    }
  }
}
