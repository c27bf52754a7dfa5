package com.zalrabex.cherry.ui.message;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.util.concurrent.TimeUnit;

import scheduler.SchedulerProvider;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds the fragment so that ConversationLoadMoreAction can reach its adapter and ptrFrame when the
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
        Observable.just((Object) fragment.buildTestConversations())
                .delay(1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new ConversationLoadMoreAction(this));
    }
}
