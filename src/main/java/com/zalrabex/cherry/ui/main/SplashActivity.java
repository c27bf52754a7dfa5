/*
 * Shows the splash layout and posts SplashLoginPoller on the activity handler. openNextScreen
 * routes to login when the provider's config is not valid and to main otherwise. It finishes the
 * splash in both cases, so back does not return to it.
 */
package com.zalrabex.cherry.ui.main;

import android.content.Context;
import android.os.Bundle;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.ui.BaseActivity;

import navigation.UserProfileNavigator;
import service.ServiceLocator;

public class SplashActivity extends BaseActivity {

  /**
   * Built by the field initializer with this activity; posting it in onCreate makes it run after
   * onCreate returns.
   */
  private Runnable initRunnable = new SplashLoginPoller(this);

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getHandler().post(initRunnable);
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_splash;
  }

  final void openNextScreen() {
    if (!ServiceLocator.get(LoginProvider.class).isConfigValid()) {
      UserProfileNavigator.openLogin(this);
      finish();
    } else {
      UserProfileNavigator.openMain((Context) this);
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }
}
