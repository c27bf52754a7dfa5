/*
 * Binds the views of a CommentInputMenu to its fields and wires three click listeners, in the form
 * ButterKnife uses. bind looks up each required view by id in the source and casts it into the
 * target's field. For the edit text, the emoticon button and the send button, it also keeps the
 * view in a ViewHolder and attaches a listener. The returned ViewHolder is the Unbinder: unbind
 * detaches those three listeners and nulls every bound field, and it can run only once.
 */
package com.zalrabex.cherry.ui.common;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.melink.bqmmsdk.widget.BQMMEditView;
import com.melink.bqmmsdk.widget.BQMMSendButton;
import com.zalrabex.cherry.R;

public class CommentInputMenu$$ViewBinder<T extends CommentInputMenu> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolder<T> viewHolder = createHolder(target);
    View view;
    // findRequiredView throws, using this description, when the id is missing, so every id here
    // must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.input_panel_edit_text, "field 'mInputPanelEditText' and method 'onClick'");
    target.mInputPanelEditText = finder.castView(view, R.id.input_panel_edit_text, "field 'mInputPanelEditText'");
    // The view is kept in the holder so that clearFields can later remove its click listener.
    viewHolder.inputTextView = view;
    view.setOnClickListener(new InputTextClickListener(this, target));
    target.mInputPanelEditEmoticonNormal = finder.castView(finder.findRequiredView(source, R.id.input_panel_edit_emoticon_normal, "field 'mInputPanelEditEmoticonNormal'"), R.id.input_panel_edit_emoticon_normal, "field 'mInputPanelEditEmoticonNormal'");
    target.mInputPanelEditEmoticonSelected = finder.castView(finder.findRequiredView(source, R.id.input_panel_edit_emoticon_selected, "field 'mInputPanelEditEmoticonSelected'"), R.id.input_panel_edit_emoticon_selected, "field 'mInputPanelEditEmoticonSelected'");
    view = finder.findRequiredView(source, R.id.input_panel_edit_emoticon, "field 'mInputPanelEditEmoticon' and method 'onClick'");
    target.mInputPanelEditEmoticon = finder.castView(view, R.id.input_panel_edit_emoticon, "field 'mInputPanelEditEmoticon'");
    viewHolder.emoticonView = view;
    view.setOnClickListener(new EmoticonClickListener(this, target));
    view = finder.findRequiredView(source, R.id.input_panel_edit_send, "field 'mInputPanelEditSend' and method 'onClick'");
    target.mInputPanelEditSend = finder.castView(view, R.id.input_panel_edit_send, "field 'mInputPanelEditSend'");
    viewHolder.sendView = view;
    view.setOnClickListener(new SendClickListener(this, target));
    target.mInputPanelEdit = finder.castView(finder.findRequiredView(source, R.id.input_panel_edit, "field 'mInputPanelEdit'"), R.id.input_panel_edit, "field 'mInputPanelEdit'");
    target.mInputPanelPrimaryMenu = finder.castView(finder.findRequiredView(source, R.id.input_panel_primary_menu, "field 'mInputPanelPrimaryMenu'"), R.id.input_panel_primary_menu, "field 'mInputPanelPrimaryMenu'");
    target.mEmojiconMenuContainer = finder.castView(finder.findRequiredView(source, R.id.emojicon_menu_container, "field 'mEmojiconMenuContainer'"), R.id.emojicon_menu_container, "field 'mEmojiconMenuContainer'");
    target.mInputMenuContainer = finder.castView(finder.findRequiredView(source, R.id.input_menu_container, "field 'mInputMenuContainer'"), R.id.input_menu_container, "field 'mInputMenuContainer'");
    return viewHolder;
  }

  /**
   * A protected hook, so a subclass binder can supply a holder that clears extra fields.
   */
  protected ViewHolder<T> createHolder(T target) {
    return new ViewHolder<>(target);
  }

  /**
   * Holds the target and the three clickable views, and is the Unbinder that bind returns.
   */
  protected static class ViewHolder<T extends CommentInputMenu> implements Unbinder {
    private T target;

    View inputTextView;

    View emoticonView;

    View sendView;

    protected ViewHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Detaches the listeners from the kept views first, so they stop dispatching clicks, then
     * nulls each bound field. After this, every bound field on the target reads null.
     */
    protected void clearFields(T target) {
      inputTextView.setOnClickListener(null);
      target.mInputPanelEditText = null;
      target.mInputPanelEditEmoticonNormal = null;
      target.mInputPanelEditEmoticonSelected = null;
      emoticonView.setOnClickListener(null);
      target.mInputPanelEditEmoticon = null;
      sendView.setOnClickListener(null);
      target.mInputPanelEditSend = null;
      target.mInputPanelEdit = null;
      target.mInputPanelPrimaryMenu = null;
      target.mEmojiconMenuContainer = null;
      target.mInputMenuContainer = null;
    }
  }
}
