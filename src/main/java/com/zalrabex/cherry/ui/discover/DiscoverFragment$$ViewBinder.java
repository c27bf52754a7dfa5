/*
 * Connects a DiscoverFragment to its inflated layout. bind looks up each required view by id,
 * casts it into the fragment's field, and gives the four menu items debounced listeners that call
 * the fragment's onClick. The returned holder keeps those four views so unbind can detach their
 * listeners and null every field bind set. findRequiredView fails during bind if an id is absent
 * from the layout.
 */
package com.zalrabex.cherry.ui.discover;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    DiscoverBindings<T> bindings = createHolder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.item_vlove, "field 'itemVlove' and method 'onClick'");
    target.itemVlove = finder.castView(view, R.id.item_vlove, "field 'itemVlove'");
    // Kept in the holder so unbind can remove this listener without depending on the fragment's
    // field.
    bindings.vloveView = view;
    view.setOnClickListener(new VloveClickListener(this, target));
    view = finder.findRequiredView(source, R.id.item_rank, "field 'itemRank' and method 'onClick'");
    target.itemRank = finder.castView(view, R.id.item_rank, "field 'itemRank'");
    bindings.rankView = view;
    view.setOnClickListener(new RankClickListener(this, target));
    view = finder.findRequiredView(source, R.id.item_add_friend, "field 'itemAddFriend' and method 'onClick'");
    target.itemAddFriend = finder.castView(view, R.id.item_add_friend, "field 'itemAddFriend'");
    bindings.addFriendView = view;
    view.setOnClickListener(new AddFriendClickListener(this, target));
    view = finder.findRequiredView(source, R.id.item_xq, "field 'itemXq' and method 'onClick'");
    target.itemXq = finder.castView(view, R.id.item_xq, "field 'itemXq'");
    bindings.xqView = view;
    view.setOnClickListener(new XqClickListener(this, target));
    return bindings;
  }

  /**
   * Protected so a subclass can supply a holder that clears extra fields.
   */
  protected DiscoverBindings<T> createHolder(T target) {
    return new DiscoverBindings<T>(target);
  }

  protected static class DiscoverBindings<T extends DiscoverFragment> implements Unbinder {
    View vloveView;

    View rankView;

    View addFriendView;

    View xqView;

    private T target;

    protected DiscoverBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of touching
      // a released fragment.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * topbar has no listener, so only its field is cleared; each menu item has its listener
     * removed before its field is nulled.
     */
    protected void unbindFields(T target) {
      target.topbar = null;
      vloveView.setOnClickListener(null);
      target.itemVlove = null;
      rankView.setOnClickListener(null);
      target.itemRank = null;
      addFriendView.setOnClickListener(null);
      target.itemAddFriend = null;
      xqView.setOnClickListener(null);
      target.itemXq = null;
    }
  }
}
