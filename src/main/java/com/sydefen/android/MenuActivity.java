/*
 * Drives a three-column menu: a left and a right sliding Panel, plus a middle column that opens by
 * widening two fake views, and each opening launches a search activity. currentPanel records which
 * column is open. It is set when a side panel opens or when the middle animation ends, and it is
 * cleared when a launched screen returns with RESULT_CANCELED. Launches from this class go through
 * startActivityForResult, so returning reaches onActivityResult, which closes the open column and
 * restores the bottom bar from the "isBottomOpen" extra. The isAnimated flag blocks middle-column
 * taps while an animation runs.
 */
package com.sydefen.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.tasks.ActivationTask;
import com.sydefen.android.tasks.ActivationValidatorTask;
import com.quaverix.android.GUI;
import com.quaverix.android.Screen;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.Debug;

import org.miscwidgets.widget.Panel;

public class MenuActivity extends BottomActivity implements Panel.OnPanelListener, View.OnClickListener {
	private enum PANEL {
		LEFT, MIDDLE, RIGHT
	};

	private Panel left, right;
	/**
	 * Read and written only through isAnimated() and setAnimated(), which lock on this object.
	 * Either middle animation sets it true at its start and false at its end.
	 */
	private Boolean isAnimated = false;
	private PANEL currentPanel = null;
	private View fakeLeft, fakeRight;

	private Boolean isAnimated() {
		synchronized (this) {
			return isAnimated;
		}
	}

	private void setAnimated(Boolean animated) {
		synchronized (this) {
			isAnimated = animated;
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		GUI.applyFonts(this.findViewById(R.id.root_view), GUI.getDefaultTypeface());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppStatic.showSplashscreenOnFirstStartup(this);
		AppStatic.initializeACData(this);
		// setContentView runs before super.onCreate, so the views already exist when the parent's
		// onCreate runs.
		setContentView(R.layout.main_menu);
		super.onCreate(savedInstanceState);

		// At most one task starts. An incomplete activation is finished with the stored email and
		// pay key, and an activated copy has its serial key checked. A copy that is neither starts
		// no task.
		if (Activation.isActivationIncomplete()) {
			// complete the activation of application using async task
			new ActivationTask(this, Activation.readEmail(), Activation.readPayKey()).execute((Void) null);
		}
		else if (Activation.isActivated()) {
			// check the activation key using async task
			new ActivationValidatorTask(this, Activation.getSerialKey()).execute((Void) null);
		}

		left = (Panel) findViewById(R.id.panel_left);
		left.setOnPanelListener(this);

		right = (Panel) findViewById(R.id.panel_right);
		right.setOnPanelListener(this);

		// Example: on a 720px-wide screen where 25dp is 50px, the visible width is 240 and the
		// content width is 720 - 240 - 50 = 430. Handles and icon areas get the first width,
		// content areas the second.
		int visiblePanelWidth = Screen.getResolutionWidth() / 3;
		int inVisiblePanelWidth = Screen.getResolutionWidth() - visiblePanelWidth - GUI.dpToPx(25);

		findViewById(R.id.left_panelHandle).getLayoutParams().width = visiblePanelWidth;
		findViewById(R.id.rl_icon_left).getLayoutParams().width = visiblePanelWidth;
		findViewById(R.id.left_panelContent).getLayoutParams().width = inVisiblePanelWidth;

		findViewById(R.id.right_panelHandle).getLayoutParams().width = visiblePanelWidth;
		findViewById(R.id.rl_icon_right).getLayoutParams().width = visiblePanelWidth;
		findViewById(R.id.right_panelContent).getLayoutParams().width = inVisiblePanelWidth;

		findViewById(R.id.middle_panelContent).getLayoutParams().width = visiblePanelWidth;
		View middle = findViewById(R.id.middle_panelContent);
		this.fakeLeft = findViewById(R.id.middle_fakeLeft);
		this.fakeRight = findViewById(R.id.middle_fakeRight);

		middle.setOnClickListener(this);
	}

	private void hideCurrentPanel() {
		// With no column open, currentPanel is null, so the equals call throws and the catch only
		// logs it. A side panel closes by toggle, and the middle column closes by its reverse
		// animation.
		try {
			if (currentPanel.equals(PANEL.LEFT)) {
				left.toggle();
			}
			else if (currentPanel.equals(PANEL.RIGHT)) {
				right.toggle();
			}
			else if (currentPanel.equals(PANEL.MIDDLE)) {
				hideMiddlePanel();
			}
		} catch (NullPointerException e) {
			Debug.Log.i("hiding current panel", "nothing to hide");
		}
		currentPanel = null;
	}

	@Override
	public void startActivity(Intent intent) {
		// Request code 1 makes each launch from here come back through onActivityResult, and the
		// 0, 0 transition turns off the switch animation.
		startActivityForResult(intent, 1);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A plain back press also yields RESULT_CANCELED, so that return closes the open column.
		// When data is present, the bottom bar takes its "isBottomOpen" extra, which reads false
		// if it is absent.
		if (resultCode == Activity.RESULT_CANCELED) {
			hideCurrentPanel();
			if (data != null) {
				bottom.setOpen(data.getBooleanExtra("isBottomOpen", false), false);
			}
		}
	}

	@Override
	public void onPanelClosed(Panel panel) {
	}

	@Override
	public void onPanelOpened(Panel panel) {
		if (panel.equals(left)) {
			currentPanel = PANEL.LEFT;
		}
		if (panel.equals(right)) {
			currentPanel = PANEL.RIGHT;
		}
		startCineticActivity();
	}

	/**
	 * Maps the open column to its screen: left to FindMovieActivity, middle to FindActivity, right
	 * to FindActorActivity. currentPanel must be set before the call, and the bottom bar's open
	 * state goes along as "isBottomOpen".
	 */
	private void startCineticActivity() {
		Class<?> cls = null;
		if (currentPanel.equals(PANEL.LEFT)) {
			cls = FindMovieActivity.class;
		}
		else if (currentPanel.equals(PANEL.MIDDLE)) {
			cls = FindActivity.class;
		}
		else if (currentPanel.equals(PANEL.RIGHT)) {
			cls = FindActorActivity.class;
		}

		if (cls != null) {
			Intent intent = new Intent(this, cls);
			intent.putExtra("isBottomOpen", bottom.isOpen());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Taps are dropped while a middle animation runs. Other ids are left to the parent's
		// onClick above.
		if (isAnimated() == false) {
			switch (v.getId()) {
			case R.id.middle_panelContent: {
				showMiddlePanel();
			}
				break;
			}
		}
	}

	private void hideMiddlePanel() {
		fakeLeft.bringToFront();
		fakeRight.bringToFront();
		int toXscale = (Screen.getResolutionWidth() / 3) - GUI.dpToPx(25);
		Animation anim_fakeLeft_expand = new ScaleAnimation(toXscale, 1, 1, 1, 1, 0);
		anim_fakeLeft_expand.setFillAfter(true);
		anim_fakeLeft_expand.setDuration(getResources().getInteger(R.integer.column_anim_speed));
		anim_fakeLeft_expand.setInterpolator(new AccelerateDecelerateInterpolator());
		fakeLeft.startAnimation(anim_fakeLeft_expand);

		int pivot = 1;
		Animation anim_fakeRight_expand = new ScaleAnimation(toXscale, 1, 1, 1, 0, pivot);
		anim_fakeRight_expand.setFillAfter(true);
		anim_fakeRight_expand.setDuration(getResources().getInteger(R.integer.column_anim_speed));
		anim_fakeRight_expand.setInterpolator(new AccelerateDecelerateInterpolator());
		anim_fakeRight_expand.setAnimationListener(new HideMiddlePanelListener());
		fakeRight.startAnimation(anim_fakeRight_expand);
	}

	private void showMiddlePanel() {
		// Starts only when no column is open, so a tap while a side panel is open does nothing.
		if (currentPanel == null) {
			fakeLeft.bringToFront();
			fakeRight.bringToFront();
			// The target scale is a pixel count used as a factor. With the numbers above, 240 - 50
			// = 190, so a view one pixel wide grows to 190 pixels. hideMiddlePanel runs the same
			// factor back to 1.
			int toXscale = (Screen.getResolutionWidth() / 3) - GUI.dpToPx(25);
			Animation anim_fakeLeft_expand = new ScaleAnimation(1, toXscale, 1, 1, 1, 0);
			anim_fakeLeft_expand.setFillAfter(true);
			anim_fakeLeft_expand.setDuration(getResources().getInteger(R.integer.column_anim_speed));
			anim_fakeLeft_expand.setInterpolator(new AccelerateDecelerateInterpolator());
			fakeLeft.startAnimation(anim_fakeLeft_expand);

			int pivot = 1;
			Animation anim_fakeRight_expand = new ScaleAnimation(1, toXscale, 1, 1, 0, pivot);
			anim_fakeRight_expand.setFillAfter(true);
			anim_fakeRight_expand.setDuration(getResources().getInteger(R.integer.column_anim_speed));
			anim_fakeRight_expand.setInterpolator(new AccelerateDecelerateInterpolator());
			anim_fakeRight_expand.setAnimationListener(new ShowMiddlePanelListener());
			fakeRight.startAnimation(anim_fakeRight_expand);
		}
	}

	private class ShowMiddlePanelListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			setAnimated(true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		};

		@Override
		public void onAnimationEnd(Animation animation) {
			setAnimated(false);
			// The column counts as open only once the widening has finished, and only then does
			// its activity start.
			currentPanel = PANEL.MIDDLE;
			startCineticActivity();
		};
	}

	private class HideMiddlePanelListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
			setAnimated(true);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		};

		@Override
		public void onAnimationEnd(Animation animation) {
			setAnimated(false);
			// Once the close ends, the flag clears, so the middle column can be tapped again.
			currentPanel = null;
		};
	}
}
