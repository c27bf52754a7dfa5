/*
 * Drives QQ sign-in on the login screen. A tap on the QQ icon starts the provider's platform
 * login, and LoginSubscriber feeds its results into handleQqLogin, which stores the QQ credentials
 * and may bring the socket channel up. A later link-state event on EventBus triggers the anonymous
 * login. The LoginEvent outcome then either opens the main screen and finishes the activity or
 * shows a failure toast. loginInProgress, also written by LoginSubscriber, gates that toast in
 * onLoginEvent.
 */
package com.zalrabex.cherry.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.daemon.DaemonRemoteEvent;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.socketchannel.SocketChannelModel;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.framework.utils.StringUtils;

import navigation.UserProfileNavigator;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends BaseFragment {

  static final String TAG = LoginFragment.class.getSimpleName();
  @BindView(R.id.qq_icon)
  ImageView qqIcon;
  @BindView(R.id.qq_tips)
  TextView qqTips;
  @BindView(R.id.privacypolicy)
  TextView privacypolicy;

  /**
   * Set when a QQ login starts and cleared on every outcome; package-private so LoginSubscriber
   * can clear it.
   */
  boolean loginInProgress;
  /**
   * Together with pendingUserId, filled by handleQqLogin and never cleared here, so any later
   * link-state event while linked calls loginAnonymously again.
   */
  private String pendingSignature;
  private long pendingUserId;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // First child of the activity's content frame; null if no layout is set yet, hence the check
    // below.
    View view = ((ViewGroup) this.getActivity().findViewById(android.R.id.content)).getChildAt(0);
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && view != null) {
      // Lets content draw under the translucent status bar set next.
      view.setFitsSystemWindows(false);
    }

    /**
     * Set up transparent status bar.
     */
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      Window w = getActivity().getWindow();
      WindowManager.LayoutParams winParams = w.getAttributes();
      winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      w.setAttributes(winParams);
    }
    // ShareSDK and the EventBus registration both pair with the teardown in onDestroy.
    ShareSDK.initSDK(getActivity());
    registerEventBus(this);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_login, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  protected void initViews() {
    setupTermsText();
  }

  private void setupTermsText() {
    String termsAgree = "登录即表示同意 ";
    String termsName = "《服务和隐私条款》";
    String text = termsAgree + termsName;
    SpannableStringBuilder sp = new SpannableStringBuilder(text);

    // With the 8-character prefix and 9-character title, the grey span covers 0..8 and the link
    // span covers 8..17.
    int friendColor = Color.parseColor("#aaaaaa");
    sp.setSpan(new ForegroundColorSpan(friendColor), 0, termsAgree.length(),
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    int start = text.indexOf(termsName);
    sp.setSpan(new TermsClickableSpan(this), start, start + termsName.length(),
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    privacypolicy.setText(sp);
    // ClickableSpan only receives taps with LinkMovementMethod; the transparent highlight hides
    // the tap background.
    privacypolicy.setMovementMethod(LinkMovementMethod.getInstance());
    privacypolicy.setHighlightColor(
        getResources().getColor(android.R.color.transparent));
  }

  @OnClick(R.id.qq_icon) public void onClick() {
    startQqLogin();
  }

  private void startQqLogin() {
    // Set before subscribing so failure events during this login produce a toast.
    loginInProgress = true;

    Platform platform = ShareSDK.getPlatform(QQ.NAME);
    // Delivered on the main thread because LoginSubscriber touches dialogs and toasts.
    compositeSubscription.add(
        ServiceLocator.get(LoginProvider.class).loginByPlatform(platform)
            .observeOn(SchedulerProvider.mainThread())
            .subscribe(new LoginSubscriber(this)));
  }

  /**
   * Keeps the QQ user id and signature. Without a link (after a logout) pauseLink connects it, and
   * the anonymous login waits for the next link-state event.
   */
  void handleQqLogin(long userId, String signature) {
    Logger.e(TAG, "onQQLogin#userid:" + userId);
    pendingUserId = userId;
    pendingSignature = signature;

    if (!ServiceLocator.get(LoginProvider.class).isLinked()) {
      SocketChannelModel.getInstance().pauseLink();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChannelLinkStateChanged(DaemonRemoteEvent event) {
    Logger.d("LoginFragment", "onChannelLinkStateChanged:event" + event);

    // pendingUserId 0 or an empty signature means no QQ result has arrived yet, so other link
    // changes are ignored.
    if (event.getEventType() == DaemonRemoteEvent.Event.CHANNEL_LINK_STATE_CHANGE
        && ServiceLocator.get(LoginProvider.class).isLinked()
        && pendingUserId != 0L
        && !StringUtils.isEmpty(pendingSignature)) {
      ServiceLocator.get(LoginProvider.class).loginAnonymously();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginEvent(LoginEvent event) {
    if (event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS) {
      loginInProgress = false;
      // Finishing the host activity keeps back from returning to the login screen.
      UserProfileNavigator.openMain((Context) getActivity());
      getActivity().finish();
    } else if (event == LoginEvent.ANONYMOUS_LOGIN_FAIL ||
        event == LoginEvent.LOGIN_AUTH_FAILED) {
      // The loading dialog is hidden for both failure kinds, but the toast shows only for a login
      // started here.
      getDialog().hideLoading();
      if (loginInProgress) {
        showToast("登录失败");
      }
      loginInProgress = false;
    }
  }

  @Override public void onDestroy() {
    Logger.e(TAG, "onDestroy");

    getDialog().hideLoading();
    ShareSDK.stopSDK();
    // Pairs with registerEventBus in onCreate so no events reach a destroyed fragment.
    unregisterEventBus(this);

    super.onDestroy();
  }
}
