/*
 * Runs a pull-to-refresh of the conversation list: it resets refreshIndex, builds the generated
 * list, and emits it to ConversationRefreshAction on the main thread after a one-second delay.
 */
package com.zalrabex.cherry.ui.message;

import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;

import scheduler.SchedulerProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;

// 会话刷新处理器
class ConversationRefreshHandler extends PtrDefaultHandler {
    final ConversationFragment fragment;

    ConversationRefreshHandler(ConversationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        fragment.refreshIndex = -1;
        // buildTestConversations runs right here on the calling thread, because just takes a value
        // that is already built. subscribeOn(computation) moves only the subscription, and
        // observeOn hands the delayed list to the main thread.
        Observable.just((Object) fragment.buildTestConversations()).delay(1 * 1000, TimeUnit.MILLISECONDS)
                .observeOn(SchedulerProvider.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(new ConversationRefreshAction(this));
    }
}
