/*
 * Clears an EasyClearEditText by setting its text to empty, whatever fromType is.
 */
package com.zalrabex.cherry.ui.common.widget;

final class ClearTextCallback implements EasyClearEditText.ClearListener{
    @Override
    public void clear(int fromType, EasyClearEditText editText) {
        editText.setText("");
    }
}
