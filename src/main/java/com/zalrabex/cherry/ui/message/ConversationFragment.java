/*
 * Hosts the message list. initViews sets up the RecyclerView with a divider, wraps
 * ConversationAdapter in a ChatAdapter, and registers the item click, pull-to-refresh and
 * load-more listeners. A pull-to-refresh makes ConversationRefreshHandler build ten generated
 * conversations here, and a second later ConversationRefreshAction replaces the adapter's items
 * with them. The retry listener hides the status view and starts the same refresh after a delay.
 * The fields those helpers read are package-private.
 */
package com.zalrabex.cherry.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.message.conversation.IConversationItem;
import com.zalrabex.cherry.model.message.conversation.ImConversationItem;
import com.zalrabex.cherry.model.message.immessage.TextImMessage;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

import decoration.DividerDecoration;
import logging.Logger;
import adapter.ChatAdapter;
import time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends BaseFragment {

    @BindView(R.id.topbar)
    DefaultTopbar topbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * The inner adapter that holds the rows; ConversationRefreshAction clears and refills it.
     */
    ConversationAdapter adapter;
    /**
     * The adapter actually set on the RecyclerView; item clicks arrive through it.
     */
    private ChatAdapter wrapperAdapter;

    /**
     * ConversationRefreshHandler resets this to -1 at the start of each refresh.
     */
    int refreshIndex = -1;

    /**
     * Numbers the generated messages' text and keeps counting across refreshes, so the first
     * refresh yields contents 0 to 9 and the second 10 to 19.
     */
    int messageCounter = 0;

    private View.OnClickListener clickListener;

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug("ConversationFragment", "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // initViews dereferences the @BindView fields, so they must be bound here before it runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // Declares that changes to the adapter's content do not change the RecyclerView's own
        // size, so it need not lay itself out again on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerDecoration(getContext(), 0,
                getResources().getDimensionPixelSize(R.dimen.default_divider_height),
                getResources().getColor(R.color.conversation_divider),
                getResources().getDimensionPixelSize(R.dimen.conversation_list_item_paddingstart),
                0,
                getResources().getColor(R.color.default_bg)));
        // Starts with no items; rows come from ConversationRefreshAction after a refresh.
        adapter = new ConversationAdapter(null);
        wrapperAdapter = new ChatAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        setupListListeners();
        topbar.setCenterText("消息");
    }

    @Override
    public View.OnClickListener getRetryListener() {
        // Created on first request and then reused, so every call returns the same listener
        // instance.
        if (clickListener == null) {
            clickListener = new ConversationClickListener(this);
        }
        return clickListener;
    }

    private void setupListListeners() {
        // The click listener goes on the wrapper, because that is the adapter the RecyclerView
        // uses.
        wrapperAdapter.setOnItemClickListener(new ConversationItemClickListener(this));
        ptrFrame.setPtrHandler(new ConversationRefreshHandler(this));
        ptrFrame.setOnLoadMoreListener(new ConversationLoadMoreListener(this));
    }

    // 生成 10 条测试会话数据
    final List<IConversationItem> buildTestConversations() {
        List<IConversationItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Subtracts a random amount below 60,000,000 from the current stamp; for example,
            // Math.random() returning 0.5 gives currentStamp minus 30,000,000, with the double
            // product cut to int.
            int stamp = TimeUtils.currentStamp() - (int)(Math.random() * 1000 * 60 * 1000);
            // The content is the fixed prefix followed by the current counter value, which the
            // loop then increments.
            TextImMessage msg = TextImMessage.buildForSend(TextImMessage.TextContentType.normal(), "测试内容" + messageCounter, 300027L, 300026L);
            msg.setStamp(stamp);
            items.add(new ImConversationItem(msg));
            messageCounter++;
        }
        return items;
    }
}
