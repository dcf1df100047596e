/*
 * Tab page indicator whose tabs show the page title as text. addTab wraps the title in a TabView
 * that records the page index and adds it to the tab layout with an equal share of width and the
 * full height.
 */
package com.quaverix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydefen.android.R;
import com.viewpagerindicator.TabPageIndicator;

public class PM_TabPageIndicatorText extends TabPageIndicator {

	
	public PM_TabPageIndicatorText(Context context){
		super(context, null);		
	}
	
	
	public PM_TabPageIndicatorText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    
	@Override
	protected void addTab(CharSequence text, int index) {
	    
		TabView tabView = new TabView(getContext(), index, text.toString());		
		
		tabView.setFocusable(true);
		tabView.setClickable(true);
		tabView.setOnClickListener(mTabClickListener);

		// Width 0 with weight 1 gives each tab the same width.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	protected class TabView extends RelativeLayout implements TabPageIndicator.Indexable {
		
		public int mIndex;

		@Override
		public int getIndex() {
			return mIndex;
		}

		public TabView(Context context) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			initView(context);
		}

		public TabView(Context context, Integer index, String text) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			initView(context);
			
			TextView tv_title = (TextView)findViewById(R.id.title);
			tv_title.setText(text);
			
			// mIndex holds the page position the tab was created for and is what getIndex returns.
			mIndex = index;
		}


		private void initView(Context context) {
			View.inflate(context, R.layout.tab_indicator_text, this);
		}


		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Re-measure if we went beyond our maximum size.
			if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
				// A positive mMaxTabWidth caps the tab: if the first pass is wider, it is measured
				// again at exactly that width, while a value of 0 or less leaves the width
				// unbounded.
				super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
		
    }
	
	
}
