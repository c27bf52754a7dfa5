/*
 * Link span over the terms title on the login screen. A tap shows a short toast and opens the
 * protocol URL from AppEnvironment in a web page titled with the terms name. It draws in a fixed
 * blue without underline or shadow.
 */
package com.zalrabex.cherry.ui.main;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import navigation.UserProfileNavigator;
import app.storage.AppEnvironment;

class TermsClickableSpan extends ClickableSpan {
  final LoginFragment fragment;

  TermsClickableSpan(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.showToast("click");
    String url = AppEnvironment.getInstance().getProtocolUrl();
    UserProfileNavigator.openWebPage(fragment.getContext(), "服务和隐私条款", url);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    // The base call applies the link colour and underline first, so the settings below replace
    // those defaults.
    super.updateDrawState(ds);
    ds.setColor(Color.parseColor("#3399ff"));
    ds.clearShadowLayer();
    ds.setUnderlineText(false);
  }
}
