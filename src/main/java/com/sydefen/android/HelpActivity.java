package com.sydefen.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quaverix.components.PM_TabPageIndicatorIcon;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class HelpActivity extends FragmentActivity {
	FragmentPagerAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	/**
	 * One per activity, so its items and their titles go with it. It is filled only while empty,
	 * which keeps a repeated onCreate from adding the three pages again.
	 */
	private ArrayList<HelpMapItem> helpMap = new ArrayList<HelpMapItem>();
	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_pager_icon);
		/* Map fragment tabs with appropriate layouts */
		if (helpMap.isEmpty()) {
			helpMap.add(new HelpMapItem(R.string.find_movies, R.layout.help_movies));
			helpMap.add(new HelpMapItem(R.string.list, R.layout.help_list));
			helpMap.add(new HelpMapItem(R.string.find_actors, R.layout.help_actors));
		}

		// helpMap must be filled before this point, because the adapter takes its page count,
		// layouts and titles from it.
		mAdapter = new HelpFragmentAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// The indicator view in tabs_pager_icon must be a PM_TabPageIndicatorIcon, or this cast
		// throws.
		mIndicator = (PM_TabPageIndicatorIcon) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);

		tracker = GoogleAnalyticsTracker.getInstance();
		// Start the tracker in production mode with a 20-second period
		tracker.startNewSession("UA-XXXXXXXX-X", 20, this);
		tracker.trackPageView(getClass().getSimpleName());
	}

	class HelpFragmentAdapter extends FragmentPagerAdapter {
		public HelpFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return HelpFragment.newInstance(helpMap.get(position).getLayoutId());
		}

		@Override
		public int getCount() {
			return helpMap.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return helpMap.get(position).getTitle();
		}
	}

	/**
	 * Not static, because the constructor resolves the title string through the activity's
	 * getResources().
	 */
	public class HelpMapItem {

		private String title;
		private Integer layoutId;

		public HelpMapItem(Integer stringId, Integer layoutId) {
			this.title = getResources().getString(stringId);
			this.layoutId = layoutId;
		}

		public Integer getLayoutId() {
			return layoutId;
		}

		public String getTitle() {
			return title;
		}
	}

	@Override
	protected void onDestroy() {
		// Stop the tracker when it is no longer needed.
		tracker.stopSession();

		super.onDestroy();
	}
}
