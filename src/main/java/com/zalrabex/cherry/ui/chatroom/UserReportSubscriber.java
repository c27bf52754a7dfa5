/*
 * Handles the reply to a user report: an emitted value shows a success toast and closes the
 * activity, and an error shows a failure toast, both only while the activity is alive.
 */
package com.zalrabex.cherry.ui.chatroom;

import rx.Observer;

class UserReportSubscriber implements Observer {
  final ReportFragment fragment;

  UserReportSubscriber(final ReportFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNext(Object o) {
    handleSuccess((Boolean) o);
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable e) {
    if(fragment.isActivityAlive()) fragment.showToast("举报失败");
  }

  public void handleSuccess(Boolean success) {
    if(fragment.isActivityAlive()) {
      fragment.showToast("举报成功");
      fragment.getActivity().finish();
    }
  }
}
