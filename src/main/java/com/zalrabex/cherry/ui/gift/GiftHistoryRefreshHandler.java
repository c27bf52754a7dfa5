/*
 * Starts a pull-to-refresh by setting the fragment's shared page field to -1 and then calling
 * loadPage(false).
 */
package com.zalrabex.cherry.ui.gift;

import com.chanven.lib.cptr.PtrFrameLayout;

class GiftHistoryRefreshHandler extends com.chanven.lib.cptr.PtrDefaultHandler {

        final GiftHistoryFragment fragment;

        GiftHistoryRefreshHandler(GiftHistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            fragment.page = -1;
            fragment.loadPage(false);
        }
    }
