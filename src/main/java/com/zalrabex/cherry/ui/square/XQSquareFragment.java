/*
 * Top-level square screen: a tabbed ViewPager under a top bar. The layout is bound in
 * onCreateView, and the pager, tabs and write button are wired up in initViews. The pager adapter
 * serves one page, an XQRankFragment for the latest moods. The top bar's right-hand icon, chosen
 * by theme, opens the publish screen.
 */
package com.zalrabex.cherry.ui.square;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import navigation.UserProfileNavigator;
import theme.ThemeManager;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.TabLayoutTopbar;

public class XQSquareFragment extends BaseFragment {
    private static final String TAG = XQSquareFragment.class.getSimpleName();

    @BindView(R.id.square_viewpager)
    ViewPager viewPager;
    @BindView(R.id.topbar)
    TabLayoutTopbar topbar;

    public static XQSquareFragment newInstance() {
        return new XQSquareFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_square_main, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {

        // The child fragment manager is used because the pages are nested fragments of this one.
        final SquareFragmentPagerAdapter adapter = new SquareFragmentPagerAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(adapter);
        // The tab titles come from the same adapter, so tabs and pages stay in step.
        topbar.setupWithTitles(viewPager, adapter.getTitles());
        // Keeps up to two pages on each side of the current one alive; with a single page this
        // retains nothing extra.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        int titleColor = getResources().getColor(R.color.topbar_title);
        // The same color is passed for the normal and selected states, so a selected tab does not
        // change color.
        topbar.getTabLayout().setTabTextColors(titleColor, titleColor);

        // The icon depends on the current theme; the click goes through the method reference to
        // onWriteClick.
        int writeIcon = ThemeManager.getInstance().isGTheme() ? R.drawable.icon_g_write : R.drawable.icon_b_write;
        topbar.inflateRightImage().setRightImageAndClick(writeIcon, this::onWriteClick);

        topbar.bindActivity(getActivity());
    }

    void onWriteClick(View v) {
        UserProfileNavigator.openXQPublish(getContext());
    }

    /**
     * Pager adapter with one page, whose title is at index 0 of titles.
     */
    static class SquareFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        /**
         * Must match the length of titles, because getPageTitle indexes the array directly.
         */
        final int pageCount = 1;

        public SquareFragmentPagerAdapter(FragmentManager fm, Context ctx) {
            super(fm);
            String xq_last = "最新心情";
            titles = new String[] {xq_last};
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
            switch (position) {
                case 0:
                    return XQRankFragment.newInstance(Protocol.TypeXinqing.XINQING_LAST);
            }
            // Any position other than 0 throws, so pageCount must not grow without adding a case
            // here.
            throw new IllegalArgumentException("position not valid, position:" + position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside the array throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }
}
