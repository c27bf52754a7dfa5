/*
 * Fragment that shows user notices in a vertical RecyclerView with animated adds and removes. A
 * UserEnterLeaveListener is registered with ServiceLocator only between onStart and onStop, so
 * events reach it only while the fragment is started. onCreateView inflates the layout and binds
 * the recycler, which initViews needs to set up the adapter. Any subscription still held is
 * unsubscribed in onDestroy.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.chatroom.view.AlphaRemoveItemAnimator;

import core.RoomEventListener;
import service.ServiceLocator;

import rx.Subscription;

public class ChatroomUserNotifyComponent extends BaseFragment {

    private static final int MAX_ITEMS = 5;

    static final String TAG = ChatroomUserNotifyComponent.class.getSimpleName();
    @BindView(R.id.chatroom_user_notify_recycler)
    RecyclerView mChatroomUserNotifyRecycler;
    ChatroomUserNotifyAdapter notifyAdapter;

    Subscription subscription;
    /**
     * Holds this fragment, and onStart and onStop register and unregister it in pairs.
     */
    private RoomEventListener eventListener = new UserEnterLeaveListener(this);

    public static ChatroomUserNotifyComponent newInstance() {
        return new ChatroomUserNotifyComponent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        ServiceLocator.register(eventListener);
    }

    @Override
    public void onStop() {
        // Unregistered before super.onStop, mirroring the order of registration in onStart.
        ServiceLocator.unregister(eventListener);
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chatroom_user_notify, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    /**
     * Uses mChatroomUserNotifyRecycler, so the view must already be bound by onCreateView.
     */
    @Override
    protected void initViews() {
        notifyAdapter = new ChatroomUserNotifyAdapter();
        mChatroomUserNotifyRecycler.setHasFixedSize(true);
        mChatroomUserNotifyRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatroomUserNotifyRecycler
                .setItemAnimator(new AlphaRemoveItemAnimator(new OvershootInterpolator(1)));
        mChatroomUserNotifyRecycler.getItemAnimator().setAddDuration(500);
        mChatroomUserNotifyRecycler.getItemAnimator().setRemoveDuration(500);
        mChatroomUserNotifyRecycler.setAdapter(notifyAdapter);
    }

    @Override
    public void onDestroy() {
        // Nulled after unsubscribing, so a second pass through onDestroy does nothing.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

}
