/*
 * Looks up the speaker and microphone views in the source, stores each in the target's field and
 * attaches a click listener to it. The returned Bindings keeps both views so that unbind can later
 * detach the listeners and clear the fields.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class ChatRoomControllerComponent$$ViewBinder<T extends ChatRoomControllerComponent> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> bindings = createBindings(target);
    View view;
    // If the view is missing, the library fails with this text, which names the field and method
    // that needed it.
    view = finder.findRequiredView(source, R.id.chatroom_ctroller_speaker_or_headset, "field 'mChatroomCtrollerSpeakerOrHeadset' and method 'onClick'");
    target.mChatroomCtrollerSpeakerOrHeadset = finder.castView(view, R.id.chatroom_ctroller_speaker_or_headset, "field 'mChatroomCtrollerSpeakerOrHeadset'");
    // The raw view is kept so that clearViews can remove its listener after the target's field has
    // been nulled.
    bindings.speakerView = view;
    view.setOnClickListener(new ControllerClickListener(this, target));
    view = finder.findRequiredView(source, R.id.chatroom_ctroller_microphone_off_on, "field 'mChatroomCtrollerMicrophoneOffOn' and method 'onClick'");
    target.mChatroomCtrollerMicrophoneOffOn = finder.castView(view, R.id.chatroom_ctroller_microphone_off_on, "field 'mChatroomCtrollerMicrophoneOffOn'");
    bindings.microphoneView = view;
    view.setOnClickListener(new ControllerClickListener2(this, target));
    return bindings;
  }

  /**
   * Overriding this lets a binder supply its own Bindings subclass.
   */
  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  protected static class Bindings<T extends ChatRoomControllerComponent> implements Unbinder {
    private T target;

    View speakerView;
    View microphoneView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind fails here, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // Dropping the reference marks these bindings as used and releases the fragment.
      target = null;
    }

    protected void clearViews(T target) {
      speakerView.setOnClickListener(null);
      target.mChatroomCtrollerSpeakerOrHeadset = null;
      microphoneView.setOnClickListener(null);
      target.mChatroomCtrollerMicrophoneOffOn = null;
    }
  }
}
