/*
 * Default topbar for chat room screens, with a left image carrying the chat room back icon,
 * transparent backgrounds, and a 17sp center title in partly transparent white.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.zalrabex.cherry.R;

public class DefaultChatRoomTopbar extends DefaultTopbar {

  public DefaultChatRoomTopbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflateLeftImage();
    setLeftImageResource(R.drawable.icon_chatroom_default_back_selector);
    getTopbarBaseParent().setBackgroundColor(0);
    setBackgroundColor(0);
    getCenterText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    getCenterText().setTextColor(0xb2ffffff);
  }
}
