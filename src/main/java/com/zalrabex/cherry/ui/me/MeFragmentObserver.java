/*
 * RxJava observer that makes the fragment log in anonymously both when a value arrives and when
 * the stream fails; completion alone does nothing.
 */
package com.zalrabex.cherry.ui.me;

import rx.Observer;

class MeFragmentObserver implements Observer {
  final MeFragment fragment;

  MeFragmentObserver(MeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNext(Object result) {
    onResult((Boolean) result);
  }

  @Override
  public void onCompleted() {}

  @Override
  public void onError(Throwable e) {
    fragment.loginAnonymously();
  }

  public void onResult(Boolean aBoolean) {
    fragment.loginAnonymously();
  }
}
