/*
 * Shows whether VLoveService is currently matching and offers one button that toggles it. Stopping
 * goes straight to the service, and starting goes through UserProfileNavigator. The state is read
 * from the service each time showState runs instead of being kept here. Match events arrive on the
 * main thread through the event bus, which is registered in initViews and unregistered in
 * onDestroy. A MATCHED event finishes the hosting activity, and any other event refreshes the
 * labels.
 */
package com.zalrabex.cherry.ui.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.love.MatchEvent;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import navigation.UserProfileNavigator;
import service.ServiceLocator;

/**
 * The V-love intro: whether the user waits in the match queue, and one button that enters it or,
 * while matching, leaves it. Once a partner is found the chat opens and this screen closes.
 */
public class VloveIntroFragment extends BaseFragment {

    DefaultTopbar topbar;
    private TextView state;
    private Button button;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vlove_intro, container, false);
        topbar = (DefaultTopbar) root.findViewById(R.id.topbar);
        state = (TextView) root.findViewById(R.id.match_state);
        button = (Button) root.findViewById(R.id.match_button);
        return root;
    }

    @Override
    protected void initViews() {
        topbar.bindActivity(getActivity());
        topbar.setCenterTextRes(R.string.vlove_title);
        button.setOnClickListener(this::onMatchClick);
        // Registered before the first showState, so a change after that read still triggers a
        // refresh.
        registerEventBus(this);
        showState();
    }

    void onMatchClick(View view) {
        VLoveService love = ServiceLocator.get(VLoveService.class);
        // Decided at click time. The labels are not updated here, only by showState from initViews
        // or the next match event.
        if (love.isMatching()) {
            love.stopMatch();
        } else {
            UserProfileNavigator.startMatch(getContext());
        }
    }

    /** Each step of the match shows; the chat is opened by the navigator's MatchOpener. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchEvent(MatchEvent event) {
        if (event.getEvent() == MatchEvent.Event.MATCHED) {
            // Finishes the whole activity, not only this fragment.
            getActivity().finish();
        } else {
            showState();
        }
    }

    private void showState() {
        boolean matching = ServiceLocator.get(VLoveService.class).isMatching();
        state.setText(matching ? R.string.vlove_matching : R.string.vlove_not_matching);
        button.setText(matching ? R.string.vlove_stop : R.string.vlove_start);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initViews. Without it the bus would keep delivering to a
        // destroyed fragment.
        unregisterEventBus(this);
        super.onDestroy();
    }
}
