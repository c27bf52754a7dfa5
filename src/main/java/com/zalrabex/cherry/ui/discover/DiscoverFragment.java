/*
 * Discover tab screen. It inflates its layout, binds the top bar and four menu items through
 * ButterKnife, and titles the bar. Each item click is routed by view id to a navigator
 * destination. The vlove item asks VLoveService whether a peer exists and opens either the room or
 * the intro screen.
 */
package com.zalrabex.cherry.ui.discover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.NormalSettingItem;

import navigation.UserProfileNavigator;
import service.ServiceLocator;

public class DiscoverFragment extends BaseFragment {

    @BindView(R.id.topbar)
    DefaultTopbar topbar;
    @BindView(R.id.item_vlove)
    NormalSettingItem itemVlove;
    @BindView(R.id.item_rank)
    NormalSettingItem itemRank;
    @BindView(R.id.item_add_friend)
    NormalSettingItem itemAddFriend;
    @BindView(R.id.item_xq)
    NormalSettingItem itemXq;

    /**
     * Takes no arguments, so the fragment needs no bundle state.
     */
    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        // Fills the @BindView fields and wires onClick for the four ids; the fields stay null
        // until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        topbar.setCenterText("发现");
    }

    @OnClick({R.id.item_vlove, R.id.item_rank, R.id.item_xq, R.id.item_add_friend})
    public void onClick(View view) {
        // Only the four bound ids are handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.item_vlove:
                openVlove();
                break;
            case R.id.item_rank:
                UserProfileNavigator.openRank(getActivity());
                break;
            case R.id.item_xq:
                UserProfileNavigator.openXq(getContext());
                break;
            case R.id.item_add_friend:
                UserProfileNavigator.openAddFriend(getActivity());
                break;
        }
    }

    private void openVlove() {
        // The service is looked up on every click, so the peer check uses whatever state the
        // locator returns at that moment.
        VLoveService service = ServiceLocator.get(VLoveService.class);
        if (service.hasPeer()) {
            UserProfileNavigator.openVloveRoom(getContext());
        } else {
            UserProfileNavigator.openVloveIntro(getContext());
        }
    }
}
