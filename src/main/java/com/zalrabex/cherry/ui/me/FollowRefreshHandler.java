/*
 * Connects FollowFragment's pull-to-refresh frame to the follow-list reload; the refresh indicator
 * is stopped later by FollowListCallback, not here.
 */
package com.zalrabex.cherry.ui.me;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

// 关注刷新处理器
class FollowRefreshHandler extends PtrDefaultHandler {
    final FollowFragment fragment;

    FollowRefreshHandler(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh is handed entirely to the fragment's loadFollowList.
        fragment.loadFollowList();
    }
}
