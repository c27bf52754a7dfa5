/*
 * Forwards a view click to ConfirmDialog.handleAction with the dialog and action captured at
 * construction, so one listener type can serve any DialogAction. The constructor is private, so
 * instances come from the static factory methods.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.view.View;

final class DialogDelegateClickListener implements View.OnClickListener {

    private final ConfirmDialog dialog;
    private final ConfirmDialog.DialogAction action;

    private DialogDelegateClickListener(ConfirmDialog dialog, ConfirmDialog.DialogAction action) {
        this.dialog = dialog;
        this.action = action;
    }

    public static View.OnClickListener create(ConfirmDialog dialog, ConfirmDialog.DialogAction action) {
        return new DialogDelegateClickListener(dialog, action);
    }

    private static View.OnClickListener wrap(ConfirmDialog dialog, ConfirmDialog.DialogAction action) {
        return new DialogDelegateClickListener(dialog, action);
    }

    @Override
    public void onClick(View v) {
        ConfirmDialog.handleAction(dialog, action, v);
    }
}
