package com.zalrabex.cherry.ui.common.widget.dialog;

/**
 * One row of a menu shown by ConfirmDialog: its text, the tag and data handed back on a click,
 * and the listener that receives them.
 */
public class DialogItem {

    /**
     * Menu listeners implement one of these names; the dialog calls onClick, which reaches the
     * others.
     */
    public interface ButtonListener {
        default void onClick(int tag, Object data) {
            onButtonClick(tag, data);
            onDialogConfirmed(tag, data);
            onDialogButton(tag, data);
        }

        default void onButtonClick(int tag, Object data) {
        }

        default void onDialogConfirmed(int tag, Object data) {
        }

        default void onDialogButton(int tag, Object data) {
        }
    }

    final String text;
    final int tag;
    final Object data;
    final ButtonListener listener;

    public DialogItem(String text, int tag, Object data, ButtonListener listener) {
        this.text = text;
        this.tag = tag;
        this.data = data;
        this.listener = listener;
    }

    public DialogItem(String text, ButtonListener listener) {
        this(text, 0, null, listener);
    }
}
