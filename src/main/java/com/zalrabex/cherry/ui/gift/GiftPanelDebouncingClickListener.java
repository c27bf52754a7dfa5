/*
 * Click handler for the ButterKnife view binder: DebouncingOnClickListener filters rapid repeat
 * clicks, and each accepted click calls the activity's no-argument onClick.
 */
package com.zalrabex.cherry.ui.gift;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GiftPanelDebouncingClickListener extends DebouncingOnClickListener {
        final GiftPanelActivity$$ViewBinder binder;
        final GiftPanelActivity activity;

        GiftPanelDebouncingClickListener(GiftPanelActivity$$ViewBinder binder, GiftPanelActivity activity) {
            this.binder = binder;
            this.activity = activity;
        }

        @Override
        public void doClick(View view) {
            activity.onClick();
        }
    }
