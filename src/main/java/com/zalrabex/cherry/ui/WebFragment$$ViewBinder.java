/*
 * Binds WebFragment's topbar, webviewProgress and webView fields to the views with matching ids in
 * the given source, casting each to its field's type. findRequiredView throws with a message
 * naming the field when an id is missing, so all three views must exist in the layout. The
 * returned unbinder nulls the same three fields and throws on a second unbind. createUnbinder and
 * releaseViews can be overridden so binders for subclasses can release more fields.
 */
package com.zalrabex.cherry.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
    view = finder.findRequiredView(source, R.id.webview_progress, "field 'webviewProgress'");
    target.webviewProgress = finder.castView(view, R.id.webview_progress, "field 'webviewProgress'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends WebFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.topbar = null;
      target.webviewProgress = null;
      target.webView = null;
    }
  }
}
