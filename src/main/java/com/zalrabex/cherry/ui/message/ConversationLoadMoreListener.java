package com.zalrabex.cherry.ui.message;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.util.concurrent.TimeUnit;

import scheduler.SchedulerProvider;
import rx.bg_2;
import rx.schedulers.Schedulers;

/**
 * Holds the fragment so that ConversationListAction2 can reach its adapter and ptrFrame when the
 * result arrives.
 */
class ConversationLoadMoreListener implements OnLoadMoreListener {

    final ConversationFragment fragment;

    ConversationLoadMoreListener(final ConversationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The 1000L value with TimeUnit.MILLISECONDS is one second.
     */
    @Override
    public void loadMore() {
        // emit the loaded result as a single item
        bg_2.a((Object) fragment.checkRecordAudioPermission())
                .e(1000L, TimeUnit.MILLISECONDS)
                .d(Schedulers.computation())
                .a(SchedulerProvider.mainThread())
                .g(new ConversationListAction2(this));
    }
}
