/*
 * Tab page indicator whose tabs show an icon instead of text. addTab picks the icon and top margin
 * by matching the tab title against three string resources. It then wraps the icon in a TabView
 * that records the page index and adds it to the tab layout with an equal share of width.
 */
package com.quaverix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sydefen.android.R;
import com.quaverix.android.GUI;
import com.viewpagerindicator.TabPageIndicator;

public class PM_TabPageIndicatorIcon extends TabPageIndicator {
	

	public PM_TabPageIndicatorIcon(Context context){
		super(context, null);
	}
	
	
    public PM_TabPageIndicatorIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    
    @Override
    protected void addTab(CharSequence text, int index) {

		// These defaults apply to any title that matches none of the three strings: a generic icon
		// and margins of 10, 16 and 10 dp.
		int icon = R.drawable.icon;
		
		int margin_horizontal = GUI.dpToPx(10);
		int margin_vertical_top = GUI.dpToPx(16);
		int margin_vertical_bottom = GUI.dpToPx(10);
		
		// A tab is matched only when its text equals the resource string exactly. The movies and
		// list icons also get larger top margins of 18 and 19 dp.
		if(text.toString().equals(getResources().getString(R.string.find_actors))) {
			icon = R.drawable.icon_actor;
		}
		else if(text.toString().equals(getResources().getString(R.string.find_movies))) {
			icon = R.drawable.icon_movie;
			margin_vertical_top = GUI.dpToPx(18);
		}
		else if(text.toString().equals(getResources().getString(R.string.list))) {
			icon = R.drawable.icon_list;
			margin_vertical_top = GUI.dpToPx(19);
		}
		
		TabView tabView = new TabView(getContext(), index, icon);		
		
		tabView.setFocusable(true);
		tabView.setClickable(true);
		tabView.setOnClickListener(mTabClickListener);
		
		ImageView iv_icon = (ImageView) tabView.findViewById(R.id.icon);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
		params.setMargins(margin_horizontal, margin_vertical_top, margin_horizontal, margin_vertical_bottom);
		iv_icon.setLayoutParams(params);
		
		// Width 0 with weight 1 splits the row evenly among the tabs, and each tab is 80 dp high.
		mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, GUI.dpToPx(80), 1));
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

		public TabView(Context context, Integer index, Integer iconId) {
			super(context, null, R.attr.vpiTabPageIndicatorStyle);
			initView(context);
			
			ImageView iv_icon = (ImageView)findViewById(R.id.icon);
			iv_icon.setImageResource(iconId);
			
			mIndex = index;
		}


		private void initView(Context context) {
			View.inflate(context, R.layout.tab_indicator_icon, this);
		}


		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// Re-measure if we went beyond our maximum size.
			if (mMaxTabWidth > 0 && getMeasuredWidth() > mMaxTabWidth) {
				// When mMaxTabWidth is positive and the first pass exceeds it, the tab is measured
				// again at exactly that width; for example, a maximum of 200 px and a measured
				// width of 260 px gives 200 px.
				super.onMeasure(MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}
		
    }


}
