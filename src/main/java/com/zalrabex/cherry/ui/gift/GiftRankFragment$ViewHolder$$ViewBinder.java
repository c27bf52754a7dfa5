/*
 * Binds the rank number, avatar, name, sign and rank-change views of one GiftRankFragment row into
 * its ViewHolder. The returned Binding nulls those five fields on unbind and refuses a second
 * unbind.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;

public class GiftRankFragment$ViewHolder$$ViewBinder<T extends GiftRankFragment.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Binding<T> binding = createBinding(target);
    View view;
    // source is the row view; every id must be present in it, or findRequiredView fails with the
    // quoted description.
    view = finder.findRequiredView(source, R.id.rank, "field 'rank'");
    target.rank = finder.castView(view, R.id.rank, "field 'rank'");
    view = finder.findRequiredView(source, R.id.avater, "field 'avater'");
    target.avater = finder.castView(view, R.id.avater, "field 'avater'");
    view = finder.findRequiredView(source, R.id.first_text, "field 'firstText'");
    target.firstText = finder.castView(view, R.id.first_text, "field 'firstText'");
    view = finder.findRequiredView(source, R.id.second_text, "field 'secondText'");
    target.secondText = finder.castView(view, R.id.second_text, "field 'secondText'");
    view = finder.findRequiredView(source, R.id.rank_change, "field 'rankChangeView'");
    target.rankChangeView = finder.castView(view, R.id.rank_change, "field 'rankChangeView'");
    return binding;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends GiftRankFragment.ViewHolder> implements Unbinder {
    private T target;

    protected Binding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is null only after unbind has already run once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Nulls only the fields, because bind attaches no listeners to these views.
     */
    protected void unbindFields(T target) {
      target.rank = null;
      target.avater = null;
      target.firstText = null;
      target.secondText = null;
      target.rankChangeView = null;
    }
  }
}
