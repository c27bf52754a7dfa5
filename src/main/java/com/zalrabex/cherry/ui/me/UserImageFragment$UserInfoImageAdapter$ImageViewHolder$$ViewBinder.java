/*
 * Binds an ImageViewHolder's image field to the view found by id and returns an unbinder that
 * nulls it again. A missing id, or a view that is not the declared type, makes binding fail with
 * the quoted field name.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.SquaredRoundedImageView;

public class UserImageFragment$UserInfoImageAdapter$ImageViewHolder$$ViewBinder<T extends UserImageFragment.UserInfoImageAdapter.ImageViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ImageViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    return unbinder;
  }

  protected ImageViewHolderUnbinder<T> createUnbinder(T target) {
    return new ImageViewHolderUnbinder<>(target);
  }

  protected static class ImageViewHolderUnbinder<T extends UserImageFragment.UserInfoImageAdapter.ImageViewHolder> implements Unbinder {
    private T target;

    protected ImageViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first unbind, so a second call throws rather than touching a
      // holder it no longer tracks.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.image = null;
    }
  }
}
