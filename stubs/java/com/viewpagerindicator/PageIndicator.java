// Small replacement for ViewPagerIndicator's PageIndicator interface (no registry serves it).
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	/** Binds the indicator to the pager: one tab per page, following the pager's page. */
	void setViewPager(ViewPager view);
}
