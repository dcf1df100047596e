/*
 * Shows and hides a container view with slide animations when a toggler view is clicked. The
 * constructor sets the starting visibility, registers itself as the toggler's click listener and
 * attaches listeners to both animations. Those listeners update the visible and animating flags
 * only when an animation starts or ends, so clicks that arrive while a slide is running are
 * ignored.
 */
package com.quaverix.components;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydefen.android.R;

public class PM_Expander implements View.OnClickListener{

	private View toggler;
	private View container;
	
	/**
	 * Changes only when an animation ends, so it still holds the old state while a slide is
	 * running.
	 */
	private Boolean isContainerVisible;
	private Boolean isAnimated = false;
	
	private Animation animationShow;
	private Animation animationHide;

	private Animation.AnimationListener hideListener;
	private Animation.AnimationListener showListener;

	public PM_Expander(Context context, View toggler, View container, Boolean isContainerVisible){
		this.toggler = toggler;
		this.container = container;
		this.isContainerVisible = isContainerVisible;

		toggler.setOnClickListener(this);
		container.setVisibility(isContainerVisible ? View.VISIBLE : View.GONE);

		animationShow = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);		
		animationHide = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
		setAnimationListeners();
	}

	
	public View getContainer(){
		return this.container;
	}
	
	
	public View getToggler(){
		return this.toggler;
	}

	
	/**
	 * The view is made visible before the animation starts so that the slide-in can be drawn.
	 */
	public void showContainer(){
		container.setVisibility(View.VISIBLE);
		container.startAnimation(animationShow);
	}


	public void hideContainer(){
		// Visibility becomes GONE only in the hide listener's onAnimationEnd, after the slide-out
		// has finished.
		container.startAnimation(animationHide);
	}
	
	
	public Boolean isContainerVisible(){
		return isContainerVisible;
	}
	

	public void toggler_onClick(){
		if(!isAnimated){
			if(isContainerVisible){
				hideContainer();
			}else{
				showContainer();
			}
		}
	}

	
	
	
	@Override
	public void onClick(View v) {
		// Toggling happens only when the clicked view's id is R.id.bottom; a toggler with any
		// other id does nothing.
		switch (v.getId()) {
			case R.id.bottom:
				toggler_onClick();
				break;
		}
	}
	

	private void setAnimationListeners(){
		hideListener = new Animation.AnimationListener(){
        	public void onAnimationStart(Animation animation) {
        		isAnimated = true;
        	}

            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
        		container.setVisibility(View.GONE);
        		isContainerVisible = false;
        		isAnimated = false;
            }
        };
        showListener = new Animation.AnimationListener(){
        	public void onAnimationStart(Animation animation) {
        		isAnimated = true;
        	}

            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationEnd(Animation animation) {
        		isContainerVisible = true;
        		isAnimated = false;
            }
        };

        animationShow.setAnimationListener(showListener);
		animationHide.setAnimationListener(hideListener);
	}
	
	
}
