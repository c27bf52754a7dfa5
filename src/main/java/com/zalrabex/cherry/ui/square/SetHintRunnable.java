/*
 * A Runnable that shows the input panel's primary menu on the detail screen, then sets the edit
 * text's hint to the stored string.
 */
package com.zalrabex.cherry.ui.square;

class SetHintRunnable implements Runnable {
    final XQDetailActivity activity;
    final String hint;

    SetHintRunnable(XQDetailActivity activity, String hint) {
        this.activity = activity;
        this.hint = hint;
    }

    @Override
    public void run() {
        this.activity.inputPanel.showPrimaryMenu();
        this.activity.inputPanel.getEditText().setHint(this.hint);
    }
}
