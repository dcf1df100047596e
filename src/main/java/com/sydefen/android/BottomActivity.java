/*
 * Base screen behaviour for activities whose layout includes a bottom bar with two sliding panels:
 * a menu panel with About, Settings and Activate entries, and a list panel. The menu and back keys
 * open and close these panels. The list panel's height is derived from the search button's screen
 * position. The panel callbacks slide the icon and the content up or down by PANEL_LIST_DELTA.
 */
package com.sydefen.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.quaverix.android.Android;
import com.quaverix.android.GUI;
import com.quaverix.helpers.Debug;

import org.miscwidgets.widget.Panel;

public class BottomActivity extends Activity implements View.OnClickListener, Panel.OnPanelListener {

	protected Panel bottom;
	protected Panel panel_list;
	private int PANEL_LIST_HEIGHT = 0;
	/**
	 * 80 dp on API levels above 10 and 0 otherwise, so older versions get neither the extra list
	 * height nor the slide.
	 */
	private static final int PANEL_LIST_DELTA = (Android.getAndroidVersion() > 10) ? GUI.dpToPx(80.0) : 0;
	private boolean searchedAlready = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No content view is set here, so a layout containing R.id.bottom must already be in place
		// when this runs.
		bottom = (Panel) findViewById(R.id.bottom).findViewById(R.id.panel_bottom);
		bottom.setInterpolator(new AccelerateDecelerateInterpolator());
		panel_list = (Panel) findViewById(R.id.bottom).findViewById(R.id.panel_list);
		panel_list.setInterpolator(new AccelerateDecelerateInterpolator());

		// The menu panel starts in the state passed by the launching intent, closed by default,
		// and without animation.
		bottom.setOpen(getIntent().getBooleanExtra("isBottomOpen", false), false);
		bottom.findViewById(R.id.rl_about).setOnClickListener(this);
		bottom.findViewById(R.id.rl_settings).setOnClickListener(this);
		bottom.findViewById(R.id.rl_activate).setOnClickListener(this);

	}

	private void setPanelListHeight() {
		View searchButton = findViewById(R.id.rl_button);
		// The height is measured only until a panel has opened (searchedAlready) and only when the
		// layout has a search button; the last computed height is still applied on every call.
		if (searchButton != null && !searchedAlready) {
			View root = findViewById(R.id.root_view);

			int[] loc = new int[2];
			searchButton.getLocationOnScreen(loc);
			int fromTop = loc[1];
			int arrowHeight = GUI.dpToPx(30.0);
			// Example: a root 800 px high, a button top at 500 px and a 30 dp arrow of 45 px give
			// 345 px. At that same density the content gets 345 + 120 = 465 px.
			PANEL_LIST_HEIGHT = root.getHeight() - fromTop + arrowHeight;
			Debug.Log.e("PANEL_LIST_HEIGHT", PANEL_LIST_HEIGHT + "");
		}
		panel_list.findViewById(R.id.panelContent).getLayoutParams().height = PANEL_LIST_HEIGHT + PANEL_LIST_DELTA;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Sizes and screen positions are valid only after layout, which has run by the time the
		// window's focus changes.
		setPanelListHeight();
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		// The list panel closes before the menu panel; the screen is left only when both are
		// closed.
		if (panel_list.isOpen())
			panel_list.toggle();
		else if (bottom.isOpen())
			bottom.toggle();
		else
			super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the menu panel and is consumed, unless the list panel is open, in
		// which case the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_MENU && (panel_list == null || !panel_list.isOpen())) {
			bottom.setOpen(!bottom.isOpen(), true);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;

		case R.id.rl_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			break;

		case R.id.rl_activate:
			startActivity(new Intent(this, ActivationActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onPanelClosed(Panel panel) {
		((ListView) panel_list.findViewById(R.id.lv_list)).setAdapter(null);
		moveContent(false);
	}

	@Override
	public void onPanelOpened(Panel panel) {
		moveContent(true);
	}

	private void moveContent(Boolean up) {
		if (up)
			searchedAlready = true;
		View content = findViewById(R.id.ll_content);
		View rl_icon = findViewById(R.id.rl_icon);
		AnimatorSet set = new AnimatorSet();
		Integer transitionDuration = getResources().getInteger(R.integer.panel_anim_speed);
		if (up) {
			// Both views move together from 0 to -PANEL_LIST_DELTA over the panel_anim_speed
			// duration; closing plays the reverse.
			set.playTogether(ObjectAnimator.ofFloat(rl_icon, "translationY", 0, -PANEL_LIST_DELTA).setDuration(
					transitionDuration), ObjectAnimator.ofFloat(content, "translationY", 0, -PANEL_LIST_DELTA)
					.setDuration(transitionDuration));
		} else {
			set.playTogether(ObjectAnimator.ofFloat(rl_icon, "translationY", -PANEL_LIST_DELTA, 0).setDuration(
					transitionDuration), ObjectAnimator.ofFloat(content, "translationY", -PANEL_LIST_DELTA, 0)
					.setDuration(transitionDuration));
		}
		set.start();
	}
}
