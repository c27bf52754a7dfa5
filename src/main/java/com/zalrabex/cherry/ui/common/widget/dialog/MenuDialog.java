package com.zalrabex.cherry.ui.common.widget.dialog;

/** The listener of a menu row, as the menu's callers name it. */
public interface MenuDialog {
    interface ButtonListener extends DialogItem.ButtonListener {
    }
}
