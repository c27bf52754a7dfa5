/*
 * Chat room variant of the topbar: transparent, with its own center title layout and back and more
 * icons set 12dp in from the edges. While attached it keeps a ChatRoomLinkStateListener registered
 * with the ServiceLocator, so room link events reach refreshConnectionView just as the base
 * class's EventBus events do. Its override of that method can show a chat room disconnected
 * banner, whose click releases the chat room service, and otherwise defers to the base network,
 * link and login checks.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chatroom.ChatroomService;

import com.zalrabex.cherry.R;
import com.zalrabex.framework.utils.ScreenUtils;

import core.RoomEventListener;
import service.ServiceLocator;

import util.ViewUtils;

public class ChatRoomTopbar extends Topbar {

  TextView chatroomFirstTitle;
  TextView chatoomSecondTitle;
  ImageView defaultTopbarLeftImg;
  ImageView defaultTopbarRightImg;
  LinearLayout chatroomTopbarCenterParent;

  public ChatRoomTopbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The slot layouts are inflated here so the findViewById lookups below can resolve their ids;
    // setLeftLayout and setRightLayout reach the overridden setLeftView and setRightView, which
    // apply the 12dp margins.
    setCenterLayout(R.layout.item_chatroom_topbar_center);
    setLeftLayout(R.layout.item_topbar_cr_left_img);
    setRightLayout(R.layout.item_topbar_cr_right_img);
    // Color 0 is fully transparent, applied to both this view and the base parent inside it.
    setBackgroundColor(0);
    getTopbarBaseParent().setBackgroundColor(0);
    chatroomFirstTitle = (TextView) findViewById(R.id.chatroom_first_title);
    chatoomSecondTitle = (TextView) findViewById(R.id.chatoom_second_title);
    chatroomTopbarCenterParent = (LinearLayout) findViewById(R.id.chatroom_topbar_center_parent);
    defaultTopbarLeftImg = (ImageView) findViewById(R.id.default_topbar_left_img);
    defaultTopbarRightImg = (ImageView) findViewById(R.id.default_topbar_right_img);
    defaultTopbarLeftImg.setImageResource(R.drawable.icon_chatroom_back_selector);
    defaultTopbarRightImg.setImageResource(R.drawable.icon_chatroom_more_selector);
  }

  @Override
  public void setLeftView(View view) {
    super.setLeftView(view);
    // Runs after super has added the view with fresh RelativeLayout params, so this edits those
    // same params and replaces the 5dp margin with 12dp.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
    layoutParams.leftMargin = ScreenUtils.dp2px(view.getContext(), 12);
  }

  @Override
  public void setRightView(View view) {
    super.setRightView(view);
    // Same adjustment on the right side, replacing the base 5dp right margin.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
    layoutParams.rightMargin = ScreenUtils.dp2px(view.getContext(), 12);
  }

  public TextView getChatroomFirstTitle() {
    return chatroomFirstTitle;
  }

  public TextView getChatoomSecondTitle() {
    return chatoomSecondTitle;
  }

  public ImageView getDefaultTopbarLeftImg() {
    return defaultTopbarLeftImg;
  }

  public ImageView getDefaultTopbarRightImg() {
    return defaultTopbarRightImg;
  }

  @Override
  protected void onDetachedFromWindow() {
    // Unregisters before the base detach so room events stop reaching a detached bar.
    ServiceLocator.unregister(linkStateListener);
    super.onDetachedFromWindow();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    ServiceLocator.register(linkStateListener);
  }

  public LinearLayout getChatroomTopbarCenterParent() {
    return chatroomTopbarCenterParent;
  }

  private RoomEventListener linkStateListener = new ChatRoomLinkStateListener(this);

  @Override
  public void refreshConnectionView() {
    // The chat room's own state is checked before the general connection state
    if (!ServiceLocator.get(ChatroomService.class).isRoomConnected()) {
      showChatRoomDisconnected();
    } else {
      super.refreshConnectionView();
    }
  }

  /**
   * Shows the banner regardless of getConnectViewEnabled(), unlike the base show methods, and
   * leaves the arrow image's visibility as it was.
   */
  public void showChatRoomDisconnected() {
    ensureConnectionViewInflated();
    ViewUtils.setVisibility(noConnectionView, View.VISIBLE);
    ViewUtils.setVisibility(linkProgressBar, View.GONE);
    descriptionText.setText(R.string.linkd_cr_disconnected);
    noConnectionView.setOnClickListener(ChatRoomReconnectListener.getInstance());
  }

  static void onReconnectClick(View v) {
    ServiceLocator.get(ChatroomService.class).release();
  }
}
