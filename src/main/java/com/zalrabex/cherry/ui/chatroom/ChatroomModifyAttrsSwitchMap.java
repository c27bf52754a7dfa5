/*
 * Maps each enum ordinal to a small case number, filled once at class load: ROOM_NAME's slot holds
 * 1, ROOM_PASSWORD's holds 2.
 */
package com.zalrabex.cherry.ui.chatroom;

/**
 * Maps {@link ChatroomModifyAttrsFragment.ModifyAttrs} constants to switch case numbers.
 */
class ChatroomModifyAttrsSwitchMap {
  static final int[] MODIFY_ATTRS =
      new int[ChatroomModifyAttrsFragment.ModifyAttrs.values().length];

  static {
    // A constant missing at runtime leaves its slot at 0, which matches no case, instead of
    // failing class load.
    try {
      MODIFY_ATTRS[ChatroomModifyAttrsFragment.ModifyAttrs.ROOM_NAME.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      MODIFY_ATTRS[ChatroomModifyAttrsFragment.ModifyAttrs.ROOM_PASSWORD.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
  }
}
