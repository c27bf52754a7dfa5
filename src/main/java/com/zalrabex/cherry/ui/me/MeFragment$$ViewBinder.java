/*
 * Links a MeFragment to the views of its profile screen. Seven display fields are found by id and
 * assigned. The logout button and the header frame are also assigned, and each gets a click
 * listener built from this binder and the target. The returned Unbinder keeps those two clickable
 * views so releaseViews can detach their listeners before nulling every field, which keeps the
 * views from holding handlers that refer to the fragment.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    MeFragmentBindings<T> viewBinding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.id, "field 'id'");
    target.id = finder.castView(view, R.id.id, "field 'id'");
    view = finder.findRequiredView(source, R.id.id_parent, "field 'idParent'");
    target.idParent = finder.castView(view, R.id.id_parent, "field 'idParent'");
    view = finder.findRequiredView(source, R.id.avater, "field 'avater'");
    target.avater = finder.castView(view, R.id.avater, "field 'avater'");
    view = finder.findRequiredView(source, R.id.grid_tab, "field 'gridContainer'");
    target.gridContainer = finder.castView(view, R.id.grid_tab, "field 'gridContainer'");
    view = finder.findRequiredView(source, R.id.blueavater, "field 'blueavater'");
    target.blueavater = finder.castView(view, R.id.blueavater, "field 'blueavater'");
    // The view is stored in logoutView as well as in target.logout, so the listener can later be
    // removed from this same object.
    view = finder.findRequiredView(source, R.id.logout, "field 'logout' and method 'onClick'");
    target.logout = finder.castView(view, R.id.logout, "field 'logout'");
    viewBinding.logoutView = view;
    view.setOnClickListener(new MeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.right_indicator, "field 'rightIndicator'");
    target.rightIndicator = finder.castView(view, R.id.right_indicator, "field 'rightIndicator'");
    // Same pattern as logout: the header frame keeps its plain view for listener removal and gets
    // its own click handler.
    view = finder.findRequiredView(source, R.id.head_parent, "field 'headParent' and method 'onClick'");
    target.headParent = finder.castView(view, R.id.head_parent, "field 'headParent'");
    viewBinding.headParentView = view;
    view.setOnClickListener(new MeOnClickHandler(this, target));
    return viewBinding;
  }

  protected MeFragmentBindings<T> createBinding(T target) {
    return new MeFragmentBindings<>(target);
  }

  protected static class MeFragmentBindings<T extends MeFragment> implements Unbinder {
    private T target;

    View logoutView;

    View headParentView;

    protected MeFragmentBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the first one cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    /**
     * Reads logoutView and headParentView, which only bind sets, so this must run after a
     * completed bind. Listeners are cleared before the fields are nulled.
     */
    protected void releaseViews(T target) {
      target.nickname = null;
      target.id = null;
      target.idParent = null;
      target.avater = null;
      target.gridContainer = null;
      target.blueavater = null;
      logoutView.setOnClickListener(null);
      target.logout = null;
      target.rightIndicator = null;
      headParentView.setOnClickListener(null);
      target.headParent = null;
    }
  }
}
