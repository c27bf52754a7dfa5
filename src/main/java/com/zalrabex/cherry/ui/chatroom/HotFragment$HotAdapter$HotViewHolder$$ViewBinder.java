/*
 * Binds the six views of one room row into a HotViewHolder and clears them on unbind. Each id is
 * fetched as a required view, cast to the field's type and stored on the holder. The returned
 * ViewUnbinder keeps the holder until unbind nulls the same six fields, and after that it refuses
 * a second call.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;

public class HotFragment$HotAdapter$HotViewHolder$$ViewBinder<T extends HotFragment.HotAdapter.HotViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.avater, "field 'avater'");
    target.avater = finder.<CircleImageView>castView(view, R.id.avater, "field 'avater'");
    view = finder.findRequiredView(source, R.id.avater_mask, "field 'avaterMask'");
    target.avaterMask = finder.<CircleImageView>castView(view, R.id.avater_mask, "field 'avaterMask'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.online, "field 'online'");
    target.online = finder.<TextView>castView(view, R.id.online, "field 'online'");
    // The BlueImageView field is bound to the blue_bg id, so a change to that id must be made both
    // here and in the holder's @BindView.
    view = finder.findRequiredView(source, R.id.blue_bg, "field 'blueImageView'");
    target.blueImageView = finder.<BlueImageView>castView(view, R.id.blue_bg, "field 'blueImageView'");
    view = finder.findRequiredView(source, R.id.content_parent, "field 'contentParent'");
    target.contentParent = finder.<RelativeLayout>castView(view, R.id.content_parent, "field 'contentParent'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own ViewUnbinder that clears extra fields.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends HotFragment.HotAdapter.HotViewHolder> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Must list every field that bind assigns; a field left out here keeps its view after unbind.
     */
    protected void clearFields(T target) {
      target.avater = null;
      target.avaterMask = null;
      target.name = null;
      target.online = null;
      target.blueImageView = null;
      target.contentParent = null;
    }
  }
}
