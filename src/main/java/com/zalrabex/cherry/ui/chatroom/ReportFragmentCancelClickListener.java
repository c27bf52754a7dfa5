/*
 * Cancel button for the report screen: it closes the hosting activity without sending a report.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.view.View;

class ReportFragmentCancelClickListener implements View.OnClickListener {
  final ReportFragment fragment;

  ReportFragmentCancelClickListener(final ReportFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.getActivity().finish();
  }
}
