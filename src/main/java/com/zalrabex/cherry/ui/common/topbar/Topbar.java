/*
 * Base topbar layout with left, center and right slots, plus a banner inflated on first use that
 * reports network, link and login status. The constructor inflates item_topbar_base into this view
 * and binds the slot containers. Each slot then holds one child at a time, given as a layout id or
 * a view, and the previous child is removed. While attached the bar is registered on the default
 * EventBus; network, channel link and login events arrive on the main thread and call
 * refreshConnectionView, which picks one banner state. Subclass overrides of refreshConnectionView
 * and the setView methods also run from these paths.
 */
package com.zalrabex.cherry.ui.common.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.CherryApplication;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.daemon.DaemonRemoteEvent;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginModel;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.framework.percentsupportextends.PercentLinearLayout;
import com.zalrabex.framework.utils.KeyboardUtils;
import com.zalrabex.framework.utils.NetworkUtils;
import com.zalrabex.framework.utils.ScreenUtils;

import service.ServiceLocator;

import logging.Logger;

import network.NetworkChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.ViewUtils;

public class Topbar extends PercentLinearLayout {
   private int leftLayout;

   private int rightLayout;

   private int centerLayout;

   /**
    * When false, the show and hide methods and refreshConnectionView all return without touching
    * the banner.
    */
   protected boolean connectViewEnabled = true;

   protected View leftView, rightView, centerView;

   /**
    * Filled by ButterKnife.bind in inflateBaseLayout, so they are usable by the time a subclass
    * constructor body runs.
    */
   @BindView(R.id.topbar_left) RelativeLayout mTopbarLeftParent;
   @BindView(R.id.topbar_center) RelativeLayout mTopbarCenterParent;
   @BindView(R.id.topbar_right) RelativeLayout mTopbarRightParent;
   @BindView(R.id.topbar_base_parent) PercentLinearLayout topbarBaseParent;

   public Topbar(Context context, AttributeSet attrs) {
      super(context, attrs);

      inflateBaseLayout(context, attrs);
   }

   private void inflateBaseLayout(Context context, AttributeSet attrs) {
      // With attachToRoot true the returned view is this topbar itself, so the binder searches the
      // whole bar for the slot ids.
      View view = LayoutInflater.from(context).inflate(R.layout.item_topbar_base, this, true);
      ButterKnife.bind(this, view);
   }

   public void setLeftLayout(int redId) {
      this.leftLayout = redId;
      // Ids of 0 or below are stored but inflate nothing, which leaves the current left view in
      // place.
      if (leftLayout > 0) {
         // Inflated without a parent, so the layout root's own layout params are dropped;
         // setLeftView supplies new ones.
         View view = LayoutInflater.from(getContext()).inflate(leftLayout, null);
         setLeftView(view);
      }
   }

   public void setLeftView(final View view) {
      if (view != null) {
         // Removing the old child first keeps at most one view in the slot; a null view changes
         // nothing.
         if (leftView != null) {
            mTopbarLeftParent.removeView(leftView);
         }
         this.leftView = view;
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                 RelativeLayout.LayoutParams.WRAP_CONTENT,
                 RelativeLayout.LayoutParams.WRAP_CONTENT);
         layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
         // Subclasses such as ChatRoomTopbar change this margin after super returns by editing the
         // same params object.
         layoutParams.leftMargin = ScreenUtils.dp2px(view.getContext(), 5);
         mTopbarLeftParent.addView(leftView, layoutParams);
      }
   }

   public void setRightLayout(int redId) {
      this.rightLayout = redId;
      if (rightLayout > 0) {
         final View view = LayoutInflater.from(getContext()).inflate(rightLayout, null);
         setRightView(view);
      }
   }

   public void setRightView(final View view) {
      if (view != null) {
         if (rightView != null) {
            mTopbarRightParent.removeView(rightView);
         }
         this.rightView = view;
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                 RelativeLayout.LayoutParams.WRAP_CONTENT,
                 RelativeLayout.LayoutParams.WRAP_CONTENT);
         layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
         layoutParams.rightMargin = ScreenUtils.dp2px(view.getContext(), 5);
         mTopbarRightParent.addView(rightView, layoutParams);
      }
   }

   public void setCenterLayout(int redId) {
      this.centerLayout = redId;
      if (centerLayout > 0) {
         View view = LayoutInflater.from(getContext()).inflate(centerLayout, null);
         setCenterView(view);
      }
   }

   public void setCenterView(View view) {
      if (view != null) {
         if (centerView != null) {
            mTopbarCenterParent.removeView(centerView);
         }
         centerView = view;
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                 RelativeLayout.LayoutParams.WRAP_CONTENT,
                 RelativeLayout.LayoutParams.WRAP_CONTENT);
         // Unlike the side slots, the center child gets no margin and is centered in both
         // directions.
         layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
         mTopbarCenterParent.addView(centerView, layoutParams);
      }
   }

   public View getLeftView() {
      return leftView;
   }

   public View getRightView() {
      return rightView;
   }

   public View getCenterView() {
      return centerView;
   }

   public View getCenterViewParent() {
      return mTopbarCenterParent;
   }

   public PercentLinearLayout getTopbarBaseParent(){
      return topbarBaseParent;
   }

   @Override protected void onDetachedFromWindow() {
      // The isRegistered checks keep repeated attach or detach calls from registering twice or
      // unregistering a view that is not registered.
      if (EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().unregister(this);
      }
      super.onDetachedFromWindow();
   }

   @Override protected void onAttachedToWindow() {
      super.onAttachedToWindow();

      if (!EventBus.getDefault().isRegistered(this)) {
         EventBus.getDefault().register(this);
      }

      LoginProvider loginProvider = ServiceLocator.get(LoginProvider.class);
      // Refreshes only when the account is not linked or not logged in; when both hold, the banner
      // is left as it is.
      if (!loginProvider.isLinked() || !loginProvider.isLoggedIn()) {
         refreshConnectionView();
      }
   }

   public boolean getConnectViewEnabled() {
      return connectViewEnabled;
   }

   public void setEnableConnectView(boolean enabled) {
      // Hides before clearing the flag, because hideConnectionView does nothing once
      // connectViewEnabled is false.
      if (!enabled) {
         hideConnectionView();
      }

      this.connectViewEnabled = enabled;
   }

   /**
    * Set once the stub is inflated; the four banner fields below stay null until then.
    */
   protected boolean stubInflated;

   protected View noConnectionView;

   protected TextView descriptionText;

   protected ImageView arrowImage;

   protected ProgressBar linkProgressBar;

   protected void ensureConnectionViewInflated() {
      if (!stubInflated) {
         // A ViewStub can be inflated only once, so the flag guards this block.
         ViewStub viewStub = (ViewStub) findViewById(R.id.stub);
         viewStub.inflate();
         stubInflated = true;

         arrowImage = (ImageView) findViewById(R.id.arrow);
         noConnectionView = findViewById(R.id.view_no_connection);
         descriptionText = (TextView) findViewById(R.id.tv_description);
         linkProgressBar = (ProgressBar) findViewById(R.id.pb_linkd);
      }
   }

   public void showNoNetworkView() {
      if (getConnectViewEnabled()) {
         ensureConnectionViewInflated();

         ViewUtils.setVisibility(noConnectionView, View.VISIBLE);
         ViewUtils.setVisibility(linkProgressBar, View.GONE);
         descriptionText.setText(R.string.no_network_connection);

         // A click calls KeyboardUtils.openSettings with this view's context.
         noConnectionView.setOnClickListener(this::openNetworkSettings);
      }
   }

   final void openNetworkSettings(View v) {
      KeyboardUtils.openSettings(getContext());
   }

   public void showDisconnectedView() {
      if (getConnectViewEnabled()) {
         ensureConnectionViewInflated();

         ViewUtils.setVisibility(noConnectionView, View.VISIBLE);
         ViewUtils.setVisibility(linkProgressBar, View.GONE);
         ViewUtils.setVisibility(arrowImage, View.VISIBLE);
         descriptionText.setText(R.string.linkd_disconnected);

         // A click asks SocketChannelModel to pause the link; showNotLoggedInView uses a separate
         // handler that makes the same call.
         noConnectionView.setOnClickListener(Topbar::onReconnectClick);
      }
   }

   private static void onReconnectClick(View v) {
      SocketChannelModel.getInstance().pauseLink();
   }

   public void showConnectingView() {
      if (getConnectViewEnabled()) {
         ensureConnectionViewInflated();

         ViewUtils.setVisibility(noConnectionView, View.VISIBLE);
         ViewUtils.setVisibility(linkProgressBar, View.VISIBLE);
         ViewUtils.setVisibility(arrowImage, View.INVISIBLE);
         descriptionText.setText(R.string.linkd_connecting);

         // In the connecting state the progress bar shows and the banner takes no clicks, so any
         // earlier handler is cleared.
         noConnectionView.setOnClickListener(null);
      }
   }

   public void showNotLoggedInView() {
      if (getConnectViewEnabled()) {
         ensureConnectionViewInflated();

         ViewUtils.setVisibility(noConnectionView, View.VISIBLE);
         ViewUtils.setVisibility(linkProgressBar, View.GONE);
         ViewUtils.setVisibility(arrowImage, View.VISIBLE);
         // Uses the same text as showDisconnectedView; the two states differ only in the click
         // handler set below.
         descriptionText.setText(R.string.linkd_disconnected);

         noConnectionView.setOnClickListener(Topbar::onRetryClick);
      }
   }

   private static void onRetryClick(View v) {
      SocketChannelModel.getInstance().pauseLink();
   }

   public void hideConnectionView() {
      if (getConnectViewEnabled()) {
         // Hiding also inflates the stub on first use, so the banner fields are non-null
         // afterwards.
         ensureConnectionViewInflated();

         ViewUtils.setVisibility(noConnectionView, View.GONE);
         ViewUtils.setVisibility(linkProgressBar, View.GONE);
      }
   }

   /**
    * Decision order: without a network the no-network banner shows. Otherwise a CONNECTING link or
    * a LOGINING login shows connecting. Otherwise a CONNECTED link shows not-logged-in, or hides
    * the banner if the user is logged in. Any other link state shows disconnected. Example: with
    * the network up, link CONNECTED and login state LOGINING, the result is the connecting view,
    * because that test comes first.
    */
   public void refreshConnectionView() {
      if (getConnectViewEnabled()) {
         final boolean available = NetworkUtils.isAvailable(getContext());
         final LinkState linkState = SocketChannelModel.getInstance().getLinkState();

         // Every refresh is written both to Logger and to the application's debug log.
         String loggingMsg = "refreshConnectionView#abailable:" + available + ", linkState:" + linkState + ", this:" + this;
         Logger.e(Topbar.class.getSimpleName(), loggingMsg);
         CherryApplication.appendDebugLog(loggingMsg);
         if (!available) {
            showNoNetworkView();
         } else {
            Logger.log("refreshConnectionView#linkState:" + linkState);
            if (linkState == LinkState.CONNECTING || ServiceLocator.get(LoginProvider.class).getLoginState() == LoginModel.LoginState.LOGINING) {
               showConnectingView();
            } else if (linkState == LinkState.CONNECTED) {
               if (!ServiceLocator.get(LoginProvider.class).isLoggedIn()) {
                  showNotLoggedInView();
               } else {
                  hideConnectionView();
               }
            } else {
               showDisconnectedView();
            }
         }
      }
   }

   @SuppressWarnings("unused")
   @Subscribe(threadMode = ThreadMode.MAIN) public void onNetworkStateChange(NetworkChangeEvent event) {
      refreshConnectionView();
   }

   @SuppressWarnings("unused")
   @Subscribe(threadMode = ThreadMode.MAIN) public void onChannelLinkStateChanged(DaemonRemoteEvent event) {
      // Other DaemonRemoteEvent types are ignored.
      if (event.getEventType() == DaemonRemoteEvent.Event.CHANNEL_LINK_STATE_CHANGE) {
         refreshConnectionView();
      }
   }

   @SuppressWarnings("unused")
   @Subscribe(threadMode = ThreadMode.MAIN) public void onLogin(LoginEvent event) {
      refreshConnectionView();
   }
}
