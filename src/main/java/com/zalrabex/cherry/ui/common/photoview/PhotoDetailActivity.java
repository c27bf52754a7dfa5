/*
 * Full-screen pager that shows a list of PhotoInfo entries, one PhotoDetailFragment per page,
 * starting at a chosen index with a "current/total" counter. The list and start index come from
 * the launching Intent and are checked before the pager is set up.
 */
package com.zalrabex.cherry.ui.common.photoview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.framework.ui.common.FixedViewPager;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import java.util.ArrayList;

public class PhotoDetailActivity extends BaseActivity{
	public static final String EXTRA_DATA_KEY ="extra_data";
	public static final String EXTRA_INDEX_KEY ="extra_index";
	
    @BindView(R.id.viewpager)
    FixedViewPager viewpager;
	@BindView(R.id.indicator)
	TextView indicator;

	ArrayList<PhotoInfo> photos;

	private PhotoItemAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this stays ahead of
		// super.onCreate.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		photos=getIntent().getParcelableArrayListExtra(EXTRA_DATA_KEY);
		int index = getIntent().getIntExtra(EXTRA_INDEX_KEY,0);
		// The start index must point into the list: with 3 photos only 0 to 2 pass.
		Preconditions.checkArgument(!StringUtils.isEmpty(photos) && index>=0&&index<photos.size());

		
		// Keeps one page on each side of the current one alive.
		viewpager.setOffscreenPageLimit(1);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Pages count from 0, so the first page shows "1/5" for five photos.
				indicator.setText((position+1)+"/"+photos.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		adapter = new PhotoItemAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		viewpager.setCurrentItem(index);
		// Set here as well because setCurrentItem selects no new page when index is 0, so
		// onPageSelected would not fire for the start page.
		indicator.setText((index+1)+"/"+photos.size());

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_photo_detail;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a new PhotoDetailFragment for a position when the pager asks;
	 * FragmentStatePagerAdapter saves and drops fragments of pages that leave the offscreen range.
	 */
	private class PhotoItemAdapter extends FragmentStatePagerAdapter {

		public PhotoItemAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PhotoDetailFragment.newInstance(photos.get(position));
		}

		@Override
		public int getCount() {
			return photos.size();
		}
	}
}
