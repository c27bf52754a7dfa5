/*
 * Clickable span for gift history text. A click opens the sender profile through the view holder.
 * Drawing uses the given colour and drops the shadow and underline, so the span shows as coloured
 * plain text.
 */
package com.zalrabex.cherry.ui.gift;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class HistoryClickSpan extends ClickableSpan {

    final GiftHistoryAdapter.ViewHolder holder;

    final int color;

    HistoryClickSpan(GiftHistoryAdapter.ViewHolder holder, int color) {
        this.holder = holder;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        holder.openSenderProfile();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.clearShadowLayer();
        ds.setUnderlineText(false);
    }
}
