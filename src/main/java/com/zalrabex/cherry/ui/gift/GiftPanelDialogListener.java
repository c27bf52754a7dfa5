/*
 * Bridges a ConfirmDialog on the gift panel to navigation; it holds the activity so it can be
 * passed to UserProfileNavigator.openRecharge along with a false flag.
 */
package com.zalrabex.cherry.ui.gift;

import com.zalrabex.cherry.ui.common.widget.dialog.ConfirmDialog;

import navigation.UserProfileNavigator;

class GiftPanelDialogListener implements ConfirmDialog.ConfirmCallback {
        final GiftPanelActivity activity;

        GiftPanelDialogListener(GiftPanelActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel() {

        }

        /**
         * Confirming opens the recharge screen; cancelling leaves everything as is.
         */
        @Override
        public void onConfirm() {

            UserProfileNavigator.openRecharge(activity, false);
        }
    }
