/*
 * Receives the list emitted by ConversationLoadMoreListener's Observable on the main thread,
 * appends it to the fragment's adapter, then ends both the load-more and the refresh state of
 * ptrFrame.
 */
package com.zalrabex.cherry.ui.message;

import com.zalrabex.cherry.model.message.conversation.IConversationItem;

import java.util.List;

import rx.functions.Action1;

class ConversationLoadMoreAction implements Action1 {

    final ConversationLoadMoreListener listener;

    ConversationLoadMoreAction(ConversationLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object object) {
        // The Observable emits one List of IConversationItem, boxed as Object, so this unchecked
        // cast recovers it.
        List<IConversationItem> result = (List<IConversationItem>) object;
        updateList(result);
    }

    public void updateList(List<IConversationItem> result) {
        listener.fragment.adapter.addItems(result);
        listener.fragment.ptrFrame.loadMoreComplete(true);
        listener.fragment.ptrFrame.refreshComplete();
    }
}
