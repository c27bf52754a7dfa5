/*
 * Supplies the main pager's three pages in order (hot, discover, me) and builds each tab's icon
 * view. The night or day selector set is picked from ThemeManager when the view is built.
 * getPageTitle returns an empty string, so the tabs show only the custom views.
 */
package com.zalrabex.cherry.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.chatroom.HotFragment;
import com.zalrabex.cherry.ui.discover.DiscoverFragment;
import com.zalrabex.cherry.ui.me.MeFragment;

import theme.ThemeManager;

public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

  /**
   * Both icon arrays and getItem cover positions 0..2; a larger count would overrun the arrays in
   * createTabView.
   */
  final int count = 3;
  private Context context;
  private int[] dayIconIds =
      { R.drawable.icon_b_tabbar_hot_selector, R.drawable.icon_b_tabbar_compass_selector,
          R.drawable.icon_b_tabbar_me_selector };

  private int[] nightIconIds =
      { R.drawable.icon_g_tabbar_hot_selector, R.drawable.icon_g_tabbar_compass_selector,
          R.drawable.icon_g_tabbar_me_selector };

  public MainFragmentPagerAdapter(FragmentManager fragmentManager, Context context) {
    super(fragmentManager);
    this.context = context;
  }

  public View createTabView(int position) {
    // Inflated with a null parent, so the custom_tab root's layout params are not applied here.
    View tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
    ImageView icon = (ImageView) tabView.findViewById(R.id.home_icon);
    // The theme is read once per call, so icons already built keep their set if the mode later
    // changes.
    if (ThemeManager.getInstance().isNightMode()) {
      icon.setImageResource(nightIconIds[position]);
    } else {
      icon.setImageResource(dayIconIds[position]);
    }
    return tabView;
  }

  @Override public int getCount() {
    return count;
  }

  /**
   * FragmentPagerAdapter calls this only when no fragment exists for the position; any position
   * other than 0 or 1 gives a MeFragment.
   */
  @Override public Fragment getItem(int position) {
    return position == 0 ? HotFragment.newInstance()
        : (position == 1 ? DiscoverFragment.newInstance() : MeFragment.newInstance());
  }

  @Override public CharSequence getPageTitle(int position) {
    return "";
  }
}
