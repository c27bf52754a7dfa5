/*
 * Hosts two GiftHistoryFragment tabs, received first and sent second, in a ViewPager linked to a
 * TabLayoutTopbar. onCreate clears the current user's gift notification flag, and onCreateView
 * binds the views. initViews then sets the pager adapter and passes its titles to the top bar,
 * which also gets the activity.
 */
package com.zalrabex.cherry.ui.gift;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.TabLayoutTopbar;
import app.storage.MessageSyncPrefs;
import service.ServiceLocator;

public class GiftHistoryPannelFragment extends BaseFragment {

    @BindView(R.id.topbar)
    TabLayoutTopbar topbar;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageSyncPrefs
                .getInstance(ServiceLocator.getContext(), ServiceLocator.getService(LoginProvider.class).getUid())
                .setHasGiftNotify(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_tab_pannel, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initViews() {

        GiftHistoryFragmentPagerAdapter adapter = new GiftHistoryFragmentPagerAdapter(getChildFragmentManager(), getContext());
        viewpager.setAdapter(adapter);
        topbar.setupWithTitles(viewpager, adapter.getTitles());
        // With only two pages, a limit of 1 keeps the other tab's page in place, so switching tabs
        // does not recreate it.
        viewpager.setOffscreenPageLimit(1);

        // Opens on the received tab.
        viewpager.setCurrentItem(0);
        topbar.bindActivity(getActivity());
    }

    /**
     * Positions map 0 to received and 1 to sent, and titles uses the same indices, so getItem and
     * getPageTitle must change together.
     */
    static class GiftHistoryFragmentPagerAdapter extends FragmentPagerAdapter {
        final int pageCount = 2;
        private String titles[];

        public GiftHistoryFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);

            titles = new String[2];
            titles[0] = "收到的";
            titles[1] = "送出的";
        }

        public String[] getTitles() {
            return titles;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            if (position == 0) {
                fragment = GiftHistoryFragment.newInstance(GiftHistoryFragment.TYPE_RECEIVED);
            } else if (position == 1) {
                fragment = GiftHistoryFragment.newInstance(GiftHistoryFragment.TYPE_SENT);
            } else {
                // getCount returns 2, so the pager never asks for any other position; other
                // callers get this exception.
                throw new IllegalArgumentException("position not valid, position:" + position);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // A position outside 0..1 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
