/*
 * Binds the five views of a gift history row into GiftHistoryAdapter.ViewHolder's fields by
 * resource id and returns an Unbinder that clears them again. bind looks up each required view in
 * source, casts it to the field's type and assigns it. The HolderUnbinder it creates first keeps
 * the target, so that unbind can null the same five fields exactly once.
 */
package com.zalrabex.cherry.ui.gift;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class GiftHistoryAdapter$ViewHolder$$ViewBinder<T extends GiftHistoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is only returned if every required view is
    // found; a missing id throws instead.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    target.giftIcon = finder.castView(finder.findRequiredView(source, R.id.gift_icon, "field 'giftIcon'"), R.id.gift_icon, "field 'giftIcon'");
    target.firstTextView = finder.castView(finder.findRequiredView(source, R.id.first_text, "field 'firstTextView'"), R.id.first_text, "field 'firstTextView'");
    target.stamp = finder.castView(finder.findRequiredView(source, R.id.stamp, "field 'stamp'"), R.id.stamp, "field 'stamp'");
    target.firstContent = finder.castView(finder.findRequiredView(source, R.id.first_content, "field 'firstContent'"), R.id.first_content, "field 'firstContent'");
    target.secondTextView = finder.castView(finder.findRequiredView(source, R.id.second_text, "field 'secondTextView'"), R.id.second_text, "field 'secondTextView'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<T>(target);
  }

  protected static class HolderUnbinder<T extends GiftHistoryAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the bound flag and is cleared after the first unbind, so a second call
      // throws instead of passing silently.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.giftIcon = null;
      target.firstTextView = null;
      target.stamp = null;
      target.firstContent = null;
      target.secondTextView = null;
    }
  }
}
