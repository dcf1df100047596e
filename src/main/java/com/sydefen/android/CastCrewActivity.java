/*
 * Shows the cast and crew of the search result on top of the shared stack as two swipeable tabs.
 * Each tab is a CCFragment built from a string resource ID, and that ID also supplies the tab's
 * title. Without such a result the screen finishes at once. It returns RESULT_CANCELED, asking the
 * caller to open its bottom panel. showDetails pushes a picked result onto the stack before
 * opening DetailActivity.
 */
package com.sydefen.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.SearchResultObject;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quaverix.components.PM_TabPageIndicatorText;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class CastCrewActivity extends FragmentActivity {

	FragmentPagerAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	private GoogleAnalyticsTracker tracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session starts before the stack check, so onDestroy can stop it even when the screen
		// finishes at once.
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-00000000-0", 20, this);
		tracker.trackPageView(getClass().getSimpleName());

		if (AppStatic.peekSROFromStack() == null) {
			finish();
		} else {
			setContentView(R.layout.tabs_pager_text);

			// ccMap belongs to this activity, and its items resolve their titles through it.
			if (ccMap.isEmpty()) {
				// ccMap is a new, empty list for each activity, so this adds Cast and then Crew;
				// their order is the tab order.
				ccMap.add(new CCMapItem(R.string.cast));
				ccMap.add(new CCMapItem(R.string.crew));
			}

			mAdapter = new CCFragmentAdapter(getSupportFragmentManager());
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			mIndicator = (PM_TabPageIndicatorText) findViewById(R.id.indicator);
			mIndicator.setViewPager(mPager);
		}
	}

	@Override
	public void finish() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("isBottomOpen", true);
		setResult(RESULT_CANCELED, resultIntent);
		super.finish();
	}

	public void showDetails(SearchResultObject sro) {
		// The result is pushed before DetailActivity starts, so it is on top of the stack when
		// that screen opens.
		AppStatic.pushSROToStack(sro);
		Intent intent = new Intent(this, DetailActivity.class);
		startActivity(intent);
	}

	class CCFragmentAdapter extends FragmentPagerAdapter {

		public CCFragmentAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return ccMap.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return ccMap.get(position).getTitle();
		}

		@Override
		public Fragment getItem(int position) {

			// The map item's resource ID becomes the fragment's contentId, so position 0 shows the
			// cast list and position 1 the crew list.
			return CCFragment.newInstance(ccMap.get(position).getId());
		}
	}

	/**
	 * A non-static inner class, so getTitle reads the string from the enclosing activity's
	 * resources.
	 */
	public class CCMapItem {
		private Integer id;

		public CCMapItem(Integer resId) {
			this.id = resId;
		}

		public Integer getId() {
			return id;
		}

		public String getTitle() {
			return getResources().getString(id);
		}
	}

	private ArrayList<CCMapItem> ccMap = new ArrayList<CCMapItem>();

	@Override
	protected void onDestroy() {
		// Stop the tracker when it is no longer needed.
		tracker.stopSession();
		super.onDestroy();
	}
}
