/*
 * Every alert is built by hand as a vertical LinearLayout in open. bind then attaches handlers to
 * the buttons it finds by the ids button1 and button2. Menus and loading dialogs are built in
 * their own methods. Each show path first calls dismiss, so only the latest alert or menu and the
 * latest loading dialog are tracked. The show overloads differ only in labels, cancel flags and
 * which listener objects reach bind, and bind must run after open because it reads alertDialog.
 */
package com.zalrabex.cherry.ui.common.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The screens' one dialog helper: confirm dialogs (the first button confirms), a password input,
 * menus of DialogItems and a loading dialog. Showing a new dialog closes the one before it.
 */
public class ConfirmDialog {

    /**
     * The dialog calls onPositive for its confirm button and onNegative for its cancel button;
     * callers implement one of the pairs of names below (the cancel button is the left one).
     */
    public interface ConfirmCallback {
        /**
         * Each of the three names is called in turn, so an implementer overriding just one of them
         * gets the call. Overriding onPositive itself skips all three.
         */
        default void onPositive() {
            onRightClick();
            onConfirm();
            onFirstOptionSelected();
        }

        /**
         * The same fan-out applies on the cancel side.
         */
        default void onNegative() {
            onLeftClick();
            onCancel();
            onSecondOptionSelected();
        }

        default void onLeftClick() {
        }

        default void onRightClick() {
        }

        default void onConfirm() {
        }

        default void onCancel() {
        }

        default void onFirstOptionSelected() {
        }

        default void onSecondOptionSelected() {
        }
    }

    /** The single button of a notice dialog. */
    public interface CancelCallback {
        /**
         * Overriding onCancel replaces the call to onExit.
         */
        default void onCancel() {
            onExit();
        }

        default void onExit() {
        }
    }

    /** The buttons of the input dialog. */
    public interface DialogAction {
        void onCancel();

        /**
         * Receives the input field's text as a String, which may be empty.
         */
        void onTextSubmitted(String text);
    }

    private final Activity activity;
    /**
     * Package-private so the static handleAction can reach it. It holds the most recent alert or
     * menu, even after that dialog has closed.
     */
    AlertDialog alertDialog;
    /**
     * Set only by the input dialog. handleAction reads it on a submit, so a submit must come from
     * that dialog.
     */
    private EditText input;
    private ProgressDialog loadingDialog;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Closes the dialog first, then routes by the clicked view's id: button1 submits the current
     * text, and anything else cancels. That includes the cancel button that bind passes when Back
     * is pressed. A null action only closes.
     */
    static void handleAction(ConfirmDialog dialog, DialogAction action, View v) {
        dialog.alertDialog.dismiss();
        if (action == null) {
            return;
        }
        if (v.getId() == android.R.id.button1) {
            action.onTextSubmitted(dialog.input.getText().toString());
        } else {
            action.onCancel();
        }
    }

    public void show(String msg, String ok, String cancel, ConfirmCallback callback) {
        // Both Back and a tap outside may close this one.
        open(null, msg, ok, cancel, true, true);
        bind(new DismissThenInvokeA1Listener(this, callback), new DismissThenInvokeBListener(this, callback));
    }

    public void show(String msg, String ok, String cancel, boolean cancelable, ConfirmCallback callback) {
        open(null, msg, ok, cancel, cancelable, cancelable);
        bind(new DismissThenInvokeA2Listener(this, callback), new DismissThenInvokeB2Listener(this, callback));
    }

    public void show(String msg, String ok, boolean cancelable, boolean cancelOnTouchOutside, boolean withCancel,
                     CancelCallback callback) {
        // When withCancel is false there is a single button, and bind then installs no cancel
        // listener.
        open(null, msg, ok, withCancel ? "取消" : null, cancelable, cancelOnTouchOutside);
        // The second button only closes the dialog. Back goes through it as well, so the callback
        // hears nothing on cancel.
        bind(new DismissThenInvokeCListener(this, callback), v -> alertDialog.dismiss());
    }

    public void show(String msg, CancelCallback callback) {
        // Neither Back nor an outside tap closes it, so the one button is the only way out.
        open(null, msg, "确定", null, false, false);
        bind(new InvokeCThenCancelAltListener(this, callback), null);
    }

    public void showConfirm(String msg, String ok, String cancel, ConfirmCallback callback) {
        open(null, msg, ok, cancel, true, true);
        bind(new DismissThenInvokeA3Listener(this, callback), new DismissThenInvokeB3Listener(this, callback));
    }

    public void showConfirmDialog(String msg, String ok, String cancel, ConfirmCallback callback) {
        open(null, msg, ok, cancel, true, true);
        bind(new DismissThenInvokeA4Listener(this, callback), new DismissThenInvokeB4Listener(this, callback));
    }

    public void showConfirmDialog(String msg, String ok, String cancel, boolean cancelable,
                                  ConfirmCallback callback) {
        open(null, msg, ok, cancel, cancelable, cancelable);
        bind(new InvokeAThenDismissListener(this, callback), new InvokeBThenDismissListener(this, callback));
    }

    public void showConfirmDialog(String title, boolean showTitle, String msg, boolean singleButton, String ok,
                                  String cancel, boolean cancelable, boolean cancelOnTouchOutside,
                                  ConfirmCallback callback) {
        // showTitle false drops the title and singleButton true drops the cancel button, whatever
        // strings are passed.
        open(showTitle ? title : null, msg, ok, singleButton ? null : cancel, cancelable, cancelOnTouchOutside);
        bind(new DismissThenInvokeA5Listener(this, callback), new DismissThenInvokeB5Listener(this, callback));
    }

    /** Input dialog: the first button submits the text, the second cancels. */
    public void show(String title, String hint, String ok, String cancel, boolean cancelable,
                     boolean cancelOnTouchOutside, DialogAction action) {
        // The field is made before open so it sits between the message and the buttons. Each input
        // dialog gets a fresh one.
        input = new EditText(activity);
        input.setHint(hint);
        open(title, null, input, ok, cancel, cancelable, cancelOnTouchOutside);
        // The two buttons get separate listeners from identical factory calls; the buttons
        // themselves differ only in id.
        bind(DialogDelegateClickListener.create(this, action), DialogDelegateClickListener.create(this, action));
    }

    public void show(List<DialogItem> items, String cancel) {
        // Closes whatever was open; the menu then takes its place in alertDialog.
        dismiss();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (final DialogItem item : items) {
            Button button = new Button(activity);
            button.setText(item.text);
            // Closes the menu before calling back with the row's tag and data. A row without a
            // listener only closes it.
            button.setOnClickListener(v -> {
                alertDialog.dismiss();
                if (item.listener != null) {
                    item.listener.onClick(item.tag, item.data);
                }
            });
            root.addView(button);
        }
        Button cancelButton = new Button(activity);
        cancelButton.setText(cancel);
        // Given the button2 id like the other cancel buttons, but bind is not used here; its own
        // listener only closes the menu.
        cancelButton.setId(android.R.id.button2);
        cancelButton.setOnClickListener(v -> alertDialog.dismiss());
        root.addView(cancelButton);
        // No setCancelable here, so Back can close the menu without any callback.
        alertDialog = new AlertDialog.Builder(activity).setView(root).create();
        alertDialog.show();
    }

    public void showMenu(List<DialogItem> items, String cancel) {
        show(items, cancel);
    }

    public void showItems(List<DialogItem> items, String cancel) {
        show(items, cancel);
    }

    public void showBottomMenu(List<DialogItem> items, String cancel) {
        show(items, cancel);
    }

    public void show(Context context, String msg) {
        show(context, msg, true, null);
    }

    public void show(Context context, String msg, boolean cancelable, DialogInterface.OnDismissListener listener) {
        dismiss();
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        // A null listener is accepted, and show(context, msg) passes one.
        loadingDialog.setOnDismissListener(listener);
        loadingDialog.show();
    }

    public void showLoading(Context context, String msg) {
        show(context, msg);
    }

    public void showProgress(Context context, String msg) {
        // Not cancelable, so only dismiss or hideLoading closes it.
        show(context, msg, false, null);
    }

    public void hideLoading() {
        dismiss();
    }

    public void dismiss() {
        // Checks isShowing, so calling dismiss twice, or before any dialog exists, does nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void release() {
        dismiss();
        // After this, dismiss finds nothing until a new dialog is shown.
        alertDialog = null;
        loadingDialog = null;
    }

    private void open(String title, String msg, String ok, String cancel, boolean cancelable,
                      boolean cancelOnTouchOutside) {
        open(title, msg, null, ok, cancel, cancelable, cancelOnTouchOutside);
    }

    private void open(String title, String msg, View extra, String ok, String cancel, boolean cancelable,
                      boolean cancelOnTouchOutside) {
        dismiss();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels and truncated: density 2.0 gives 32, 1.5 gives 24. The bottom
        // padding stays 0 so the button row sits at the dialog's edge.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, 0);
        if (title != null) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(titleView);
        }
        if (msg != null) {
            TextView msgView = new TextView(activity);
            msgView.setId(android.R.id.message);
            msgView.setText(msg);
            root.addView(msgView);
        }
        if (extra != null) {
            root.addView(extra);
        }
        LinearLayout buttons = new LinearLayout(activity);
        // The cancel button is added first, so it sits on the left.
        if (cancel != null) {
            // Width 0 with weight 1 splits the row into equal halves, and -2 is WRAP_CONTENT
            // height. A lone confirm button fills the whole row.
            buttons.addView(button(android.R.id.button2, cancel), new LinearLayout.LayoutParams(0, -2, 1));
        }
        buttons.addView(button(android.R.id.button1, ok), new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        // cancelable governs Back; the next line separately governs taps outside.
        alertDialog = new AlertDialog.Builder(activity).setView(root).setCancelable(cancelable).create();
        alertDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        alertDialog.show();
    }

    private Button button(int id, String text) {
        Button button = new Button(activity);
        button.setId(id);
        button.setText(text);
        return button;
    }

    private void bind(View.OnClickListener first, View.OnClickListener second) {
        // button1 always exists after open; button2 exists only when a cancel label was given.
        alertDialog.findViewById(android.R.id.button1).setOnClickListener(first);
        View secondButton = alertDialog.findViewById(android.R.id.button2);
        if (secondButton != null) {
            secondButton.setOnClickListener(second);
            // Back (or a tap outside, where allowed) acts as the cancel button.
            if (second != null) {
                // Passes the cancel button itself, so a listener that reads the view's id treats
                // Back like a tap on that button.
                alertDialog.setOnCancelListener(d -> second.onClick(secondButton));
            }
        }
    }
}
