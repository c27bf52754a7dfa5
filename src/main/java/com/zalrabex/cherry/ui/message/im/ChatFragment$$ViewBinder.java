/*
 * Binds five views from the fragment's layout into ChatFragment's fields by id and returns an
 * unbinder that sets those same fields back to null. Each findRequiredView and castView call also
 * takes a description naming the field it fills. The unbinder holds the target until unbind is
 * called and then drops it, so a second unbind throws IllegalStateException.
 */
package com.zalrabex.cherry.ui.message.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.bqmm.EaseChatInputMenu;
import com.zalrabex.cherry.ui.bqmm.EaseVoiceRecorderView;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewBinderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.chat_list, "field 'mMessageList'");
    target.mMessageList = finder.castView(view, R.id.chat_list, "field 'mMessageList'");
    view = finder.findRequiredView(source, R.id.voice_recorder, "field 'mVoiceRecorder'");
    target.mVoiceRecorder = finder.castView(view, R.id.voice_recorder, "field 'mVoiceRecorder'");
    view = finder.findRequiredView(source, R.id.input_menu, "field 'mInputMenu'");
    target.mInputMenu = finder.castView(view, R.id.input_menu, "field 'mInputMenu'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own ViewBinderUnbinder subclass.
   */
  protected ViewBinderUnbinder<T> createUnbinder(T target) {
    return new ViewBinderUnbinder<>(target);
  }

  protected static class ViewBinderUnbinder<T extends ChatFragment> implements Unbinder {
    private T target;

    protected ViewBinderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared at the end of the first unbind, so any later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    /**
     * Must null the same five fields that bind sets.
     */
    protected void unbindFields(T target) {
      target.mTitleBar = null;
      target.mMessageList = null;
      target.mVoiceRecorder = null;
      target.mInputMenu = null;
      target.mPtrFrame = null;
    }
  }
}
