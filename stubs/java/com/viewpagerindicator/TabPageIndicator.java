// Small replacement for ViewPagerIndicator's TabPageIndicator (no registry serves it): a strip of
// tabs, one per page title, built through addTab; a tab click selects its page, and the selected
// tab follows the pager.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	public interface Indexable {
		int getIndex();
	}

	protected final LinearLayout mTabLayout;
	/** 0 or less: no maximum tab width. */
	protected int mMaxTabWidth;
	private ViewPager mViewPager;

	protected final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int index = ((Indexable) view).getIndex();
			mViewPager.setCurrentItem(index);
			setCurrentItem(index);
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Adds the tab of page index to mTabLayout: a view implementing Indexable, with
	 * mTabClickListener as its click listener.
	 */
	protected abstract void addTab(CharSequence text, int index);

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		mTabLayout.removeAllViews();
		PagerAdapter adapter = view.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(title == null ? "" : title, i);
		}
		setCurrentItem(view.getCurrentItem());
		requestLayout();
	}

	private void setCurrentItem(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
