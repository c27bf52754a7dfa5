/*
 * Connects XQDetailActivity's annotated fields to views in the inflated layout, and later
 * disconnects them. bind looks up each view by id in source, casts it to the field's type and
 * stores it on the target. The three tappable views also get click listeners and are remembered on
 * the ViewUnbinder that bind returns. Calling unbind on that object nulls the same fields and
 * detaches those listeners, so bind must run first and unbind only once.
 */
package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class XQDetailActivity$$ViewBinder<T extends XQDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as
    // soon as it is bound; createUnbinder is the hook a subclass can override to supply its own
    // unbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field in the error ButterKnife raises when the id is
    // missing from source or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'");
    target.mTopbar = finder.castView(view, R.id.topbar, "field 'mTopbar'");
    view = finder.findRequiredView(source, R.id.feed_detail_recyclerView, "field 'mFeedDetailRecyclerView'");
    target.mFeedDetailRecyclerView = finder.castView(view, R.id.feed_detail_recyclerView, "field 'mFeedDetailRecyclerView'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.zan_icon, "field 'mZanIcon'");
    target.mZanIcon = finder.castView(view, R.id.zan_icon, "field 'mZanIcon'");
    view = finder.findRequiredView(source, R.id.zan_count, "field 'mZanCount'");
    target.mZanCount = finder.castView(view, R.id.zan_count, "field 'mZanCount'");
    view = finder.findRequiredView(source, R.id.feed_detail_zan, "field 'mFeedDetailZan' and method 'onClick'");
    target.mFeedDetailZan = finder.castView(view, R.id.feed_detail_zan, "field 'mFeedDetailZan'");
    // Kept so clearFields can remove this listener later; the comment and private message views
    // are recorded the same way.
    unbinder.zanView = view;
    view.setOnClickListener(new XQDetailClickListener(this, target));
    view = finder.findRequiredView(source, R.id.feed_detail_comment, "field 'mFeedDetailComment' and method 'onClick'");
    target.mFeedDetailComment = finder.castView(view, R.id.feed_detail_comment, "field 'mFeedDetailComment'");
    unbinder.commentView = view;
    view.setOnClickListener(new BinderClickListener(this, target));
    view = finder.findRequiredView(source, R.id.feed_detail_private_msg, "field 'mFeedDetailPrivateMsg' and method 'onClick'");
    target.mFeedDetailPrivateMsg = finder.castView(view, R.id.feed_detail_private_msg, "field 'mFeedDetailPrivateMsg'");
    unbinder.privateMsgView = view;
    view.setOnClickListener(new BinderDebounceClickListener(this, target));
    view = finder.findRequiredView(source, R.id.content_root_view, "field 'mContentRootView'");
    target.mContentRootView = finder.castView(view, R.id.content_root_view, "field 'mContentRootView'");
    view = finder.findRequiredView(source, R.id.input_panel_container, "field 'mInputPanelContainer'");
    target.mInputPanelContainer = finder.castView(view, R.id.input_panel_container, "field 'mInputPanelContainer'");
    view = finder.findRequiredView(source, R.id.bottom_panel, "field 'bottomPanel'");
    target.bottomPanel = finder.castView(view, R.id.bottom_panel, "field 'bottomPanel'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends XQDetailActivity> implements Unbinder {
    private T target;

    /**
     * Set only by bind; clearFields dereferences them without null checks, so an unbinder must
     * come from a completed bind.
     */
    View zanView;
    View commentView;
    View privateMsgView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is nulled below, a second unbind fails here instead of touching fields that
      // are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTopbar = null;
      target.mFeedDetailRecyclerView = null;
      target.mPtrFrame = null;
      target.mZanIcon = null;
      target.mZanCount = null;
      // Each listener is removed before its field is cleared, because the listener was built with
      // the target and would otherwise keep the view pointing back at the activity.
      zanView.setOnClickListener(null);
      target.mFeedDetailZan = null;
      commentView.setOnClickListener(null);
      target.mFeedDetailComment = null;
      privateMsgView.setOnClickListener(null);
      target.mFeedDetailPrivateMsg = null;
      target.mContentRootView = null;
      target.mInputPanelContainer = null;
      target.bottomPanel = null;
    }
  }
}
