/*
 * Binds ReportFragment's report screen: two display views, plus four option texts and a submit
 * button that each get a click listener. bind looks up every id as a required view and stores it
 * in the fragment field. For the five clickable views it also keeps the raw view in the
 * ViewUnbinder, so unbind can detach the listener before nulling the field. unbind works once; a
 * second call throws.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.topbar.DefaultChatRoomTopbar;

public class ReportFragment$$ViewBinder<T extends ReportFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.chatroom_avater_bg, "field 'chatroomAvaterBg'");
    target.chatroomAvaterBg = finder.<BlueImageView>castView(view, R.id.chatroom_avater_bg, "field 'chatroomAvaterBg'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = finder.<DefaultChatRoomTopbar>castView(view, R.id.topbar, "field 'topbar'");
    // Each clickable view is saved into the unbinder before its listener is set. clearFields later
    // calls setOnClickListener(null) on these saved views, so every bound clickable view must be
    // stored here.
    view = finder.findRequiredView(source, R.id.report_sehuang, "field 'reportSehuang' and method 'onClick'");
    target.reportSehuang = finder.<TextView>castView(view, R.id.report_sehuang, "field 'reportSehuang'");
    unbinder.sehuangView = view;
    // ReportOptionClickListener debounces the click and forwards it to the fragment's onClick,
    // which routes by view id; the binder passes itself as the first argument.
    view.setOnClickListener(new ReportOptionClickListener(this, target));
    view = finder.findRequiredView(source, R.id.report_saorao, "field 'reportSaorao' and method 'onClick'");
    target.reportSaorao = finder.<TextView>castView(view, R.id.report_saorao, "field 'reportSaorao'");
    unbinder.saoraoView = view;
    view.setOnClickListener(new ReportOptionClickListener2(this, target));
    view = finder.findRequiredView(source, R.id.report_buliangxinxi, "field 'reportBuliangxinxi' and method 'onClick'");
    target.reportBuliangxinxi = finder.<TextView>castView(view, R.id.report_buliangxinxi, "field 'reportBuliangxinxi'");
    unbinder.buliangxinxiView = view;
    // The last three clickable views use separate listener classes, each built from the binder and
    // the fragment in the same way.
    view.setOnClickListener(new ReportFragmentDebounceClickOne(this, target));
    view = finder.findRequiredView(source, R.id.report_guanggao, "field 'reportGuanggao' and method 'onClick'");
    target.reportGuanggao = finder.<TextView>castView(view, R.id.report_guanggao, "field 'reportGuanggao'");
    unbinder.guanggaoView = view;
    view.setOnClickListener(new ReportFragmentDebounceClickTwo(this, target));
    view = finder.findRequiredView(source, R.id.btn_report, "field 'btnReport' and method 'onClick'");
    target.btnReport = finder.<Button>castView(view, R.id.btn_report, "field 'btnReport'");
    unbinder.submitView = view;
    view.setOnClickListener(new ReportFragmentDebounceClickThree(this, target));
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends ReportFragment> implements Unbinder {
    private T target;

    /**
     * Held only so that clearFields can remove the listeners; these are the same views as the
     * fragment fields for the matching options.
     */
    View sehuangView;

    View saoraoView;

    View buliangxinxiView;

    View guanggaoView;

    View submitView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.chatroomAvaterBg = null;
      target.topbar = null;
      sehuangView.setOnClickListener(null);
      target.reportSehuang = null;
      saoraoView.setOnClickListener(null);
      target.reportSaorao = null;
      buliangxinxiView.setOnClickListener(null);
      target.reportBuliangxinxi = null;
      guanggaoView.setOnClickListener(null);
      target.reportGuanggao = null;
      submitView.setOnClickListener(null);
      target.btnReport = null;
    }
  }
}
