/*
 * Dialog button handler that opens the report page for the fragment's userId whatever button index
 * or tag is confirmed, always passing 0 as the second argument.
 */
package com.zalrabex.cherry.ui.me;

import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;

import navigation.UserProfileNavigator;

class UserInfoDialogListener implements DialogItem.ButtonListener {

    final UserInfoFragment fragment;

    UserInfoDialogListener(UserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogConfirmed(int index, Object tag) {
        UserProfileNavigator.openReportPage(fragment.getContext(), 0, fragment.userId);
    }
}
