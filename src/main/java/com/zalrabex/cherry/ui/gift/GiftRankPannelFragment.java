/*
 * Puts two ranking pages in a ViewPager and ties the top bar's tabs to it. The adapter supplies
 * both the page fragments and the titles, so the tab labels and the pages share one array and one
 * order. Page 0 is shown first.
 */
package com.zalrabex.cherry.ui.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.TabLayoutTopbar;

/**
 * Hosts the received and sent gift rankings in a ViewPager under a tabbed top bar.
 */
public class GiftRankPannelFragment extends BaseFragment {

    TabLayoutTopbar topbar;

    ViewPager viewpager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_pannel, container, false);
        topbar = (TabLayoutTopbar) root.findViewById(R.id.topbar);
        viewpager = (ViewPager) root.findViewById(R.id.viewpager);
        return root;
    }

    @Override
    protected void initViews() {
        // The child fragment manager is used because the pages live inside this fragment.
        RankPagerAdapter adapter = new RankPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        topbar.setupWithTitles(viewpager, adapter.titles);
        // With two pages, a limit of 1 keeps both alive, so switching tabs does not rebuild the
        // other ranking.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setCurrentItem(0);
        topbar.bindActivity(getActivity());
    }

    /**
     * Page 0 is the received ranking (GiftRankFragment.TYPE_RECEIVED), page 1 the sent one.
     */
    static class RankPagerAdapter extends FragmentPagerAdapter {
        final String[] titles = {"收礼榜", "送礼榜"};

        RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet.
            // Any position other than 0 yields the sent ranking.
            return GiftRankFragment.newInstance(position == 0 ? GiftRankFragment.TYPE_RECEIVED : GiftRankFragment.TYPE_SENT);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
