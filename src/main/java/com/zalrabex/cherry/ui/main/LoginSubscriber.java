/*
 * Receives the results of LoginFragment's QQ platform login and feeds them back into the fragment,
 * ignoring them once its activity is gone. Each item is a triple. A first value of 1 shows a
 * loading dialog; any other value hands the second (user id) and third (signature) to
 * handleQqLogin. An error clears loginInProgress, hides the dialog and toasts a failure.
 */
package com.zalrabex.cherry.ui.main;

import logging.Logger;
import util.Pairs;

import rx.Observer;

class LoginSubscriber implements Observer {
  final LoginFragment fragment;

  LoginSubscriber(LoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onNext(Object o) {
    // Unchecked cast; an item that is not a Triple throws ClassCastException.
    onQQLoginResult((Pairs.Triple<Integer, Long, String>) o);
  }

  @Override public void onCompleted() {
  }

  @Override public void onError(Throwable throwable) {
    if (fragment.isActivityAlive()) {
      fragment.loginInProgress = false;
      fragment.getDialog().hideLoading();
      fragment.showToast("登录失败!");
    }
  }

  public void onQQLoginResult(Pairs.Triple<Integer, Long, String> result) {
    if (fragment.isActivityAlive()) {
      // first must be non-null or intValue throws; in the other branch second must be non-null for
      // longValue.
      if (result.first.intValue() == 1) {
        fragment.getDialog().showLoading(fragment.getContext(), "登录中...");
      } else {
        Logger.e(LoginFragment.TAG,
            "userid:" + String.valueOf(result.first) + ", signature:" + String.valueOf(result.second));
        fragment.handleQqLogin(result.second.longValue(), result.third);
      }
    }
  }
}
