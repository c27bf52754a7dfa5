/*
 * Binds GiftPanelActivity's topbar, gift grid, gold and diamond counters and add-diamond button
 * from a view source into the activity's fields. It also hangs a GiftPanelDebouncingClickListener
 * on the add-diamond button. bind returns a Binding that remembers that button, so unbind can
 * detach the listener and null every field bind set. A Binding can be unbound only once.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class GiftPanelActivity$$ViewBinder<T extends GiftPanelActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    Binding<T> binding = createBinding(target);
    View view;
    // findRequiredView fails with the quoted description if the id is missing, so each of these
    // ids must exist in the bound view tree.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.gift_panel, "field 'giftPanel'");
    target.giftPanel = finder.castView(view, R.id.gift_panel, "field 'giftPanel'");
    view = finder.findRequiredView(source, R.id.gold_num, "field 'goldNum'");
    target.goldNum = finder.castView(view, R.id.gold_num, "field 'goldNum'");
    view = finder.findRequiredView(source, R.id.diamond_num, "field 'diamondNum'");
    target.diamondNum = finder.castView(view, R.id.diamond_num, "field 'diamondNum'");
    view = finder.findRequiredView(source, R.id.add_diamond, "field 'addDiamond' and method 'onClick'");
    target.addDiamond = finder.castView(view, R.id.add_diamond, "field 'addDiamond'");
    // Kept only so unbindFields can clear the click listener later; the target's own addDiamond
    // field is nulled separately.
    binding.addDiamondView = view;
    view.setOnClickListener(new GiftPanelDebouncingClickListener(this, target));
    return binding;
  }

  protected Binding<T> createBinding(T target) {
    return new Binding<T>(target);
  }

  protected static class Binding<T extends GiftPanelActivity> implements Unbinder {
    private T target;

    View addDiamondView;

    protected Binding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target doubles as the unbound flag: it is null only after a first unbind, so a second call
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.topbar = null;
      target.giftPanel = null;
      target.goldNum = null;
      target.diamondNum = null;
      // The listener was built with a reference to the target, so it is removed before the fields
      // are cleared. This needs bind to have run, since addDiamondView is set nowhere else.
      addDiamondView.setOnClickListener(null);
      target.addDiamond = null;
    }
  }
}
