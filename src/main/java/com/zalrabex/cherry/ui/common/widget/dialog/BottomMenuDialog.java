package com.zalrabex.cherry.ui.common.widget.dialog;

/** The listener of a bottom menu row, as the menu's callers name it. */
public interface BottomMenuDialog {
    interface ButtonListener extends DialogItem.ButtonListener {
    }
}
