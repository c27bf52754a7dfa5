/*
 * Lets the fragment's focusInput call be handed around as a Runnable, so it runs whenever and
 * wherever the caller posts it.
 */
package com.zalrabex.cherry.ui.chatroom;

final class ChatroomModifyAttrsRunnable implements Runnable {
  private final ChatroomModifyAttrsFragment fragment;

  private ChatroomModifyAttrsRunnable(final ChatroomModifyAttrsFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The constructor is private, so instances come only from these static methods.
   */
  public static Runnable create(final ChatroomModifyAttrsFragment fragment) {
    return new ChatroomModifyAttrsRunnable(fragment);
  }

  private static Runnable createPrivate(final ChatroomModifyAttrsFragment fragment) {
    return new ChatroomModifyAttrsRunnable(fragment);
  }

  @Override
  public void run() {
    fragment.focusInput();
  }
}
