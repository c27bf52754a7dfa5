/*
 * Fills a follow row holder's avatar, two text fields and room icon from its row view, and returns
 * an Unbinder that nulls them again. Each view is found by id, cast to the field's type and
 * assigned. A failed lookup throws, so every row layout must contain all four ids.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;

public class FollowFragment$FollowViewHolder$$ViewBinder<T extends FollowFragment.FollowViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FollowViewHolderBindings<T> viewBinding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.avater, "field 'avater'");
    // castView casts to the field's declared type, here the circular avatar widget, and fails if
    // the layout holds a view of another type under that id.
    target.avater = finder.castView(view, R.id.avater, "field 'avater'");
    view = finder.findRequiredView(source, R.id.first_text, "field 'firstText'");
    target.firstText = finder.castView(view, R.id.first_text, "field 'firstText'");
    view = finder.findRequiredView(source, R.id.second_text, "field 'secondText'");
    target.secondText = finder.castView(view, R.id.second_text, "field 'secondText'");
    view = finder.findRequiredView(source, R.id.room, "field 'room'");
    target.room = finder.castView(view, R.id.room, "field 'room'");
    return viewBinding;
  }

  protected FollowViewHolderBindings<T> createBinding(T target) {
    return new FollowViewHolderBindings<>(target);
  }

  protected static class FollowViewHolderBindings<T extends FollowFragment.FollowViewHolder> implements Unbinder {
    private T target;

    protected FollowViewHolderBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means this Unbinder has already run, so a repeated call throws instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.avater = null;
      target.firstText = null;
      target.secondText = null;
      target.room = null;
    }
  }
}
