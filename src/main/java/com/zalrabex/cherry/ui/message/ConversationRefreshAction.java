/*
 * Applies a refreshed conversation list: it replaces ConversationFragment's adapter items, stops
 * the refresh indicator and switches on load-more.
 */
package com.zalrabex.cherry.ui.message;

import com.zalrabex.cherry.model.message.conversation.IConversationItem;

import rx.functions.Action1;

import java.util.List;

// 会话列表动作
class ConversationRefreshAction implements Action1 {
    final ConversationRefreshHandler owner;

    ConversationRefreshAction(ConversationRefreshHandler owner) {
        this.owner = owner;
    }

    @Override
    public void call(Object o) {
        // The cast is unchecked, so a list holding the wrong element type would only fail later,
        // when an item is read.
        List<IConversationItem> items = (List<IConversationItem>)o;
        showItems(items);
    }

    public void showItems(List<IConversationItem> items) {
        owner.fragment.adapter.clearItems();
        owner.fragment.adapter.addItemsToHead(items);
        // Load-more is switched on here, after the refreshed items have arrived.
        owner.fragment.ptrFrame.refreshComplete();
        owner.fragment.ptrFrame.setLoadMoreEnable(true);
    }
}
