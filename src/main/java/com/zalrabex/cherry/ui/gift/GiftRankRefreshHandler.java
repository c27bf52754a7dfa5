package com.zalrabex.cherry.ui.gift;

import com.chanven.lib.cptr.PtrFrameLayout;

class GiftRankRefreshHandler extends com.chanven.lib.cptr.PtrDefaultHandler {

        final GiftRankFragment fragment;

        GiftRankRefreshHandler(GiftRankFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {


            // This override only calls loadRanks; no page state is reset here.
            fragment.loadRanks();

        }
    }
