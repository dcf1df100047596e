/*
 * Compare screen that takes two actor names, both with actor autocomplete, and starts
 * ColumnActivity's compare task with SearchType.MOVIE. search runs from the button, the keyboard
 * search action on the second field, or the hardware search key. It needs both trimmed names to be
 * non-empty and different. It then starts the task, hides the keyboard, records an analytics event
 * with value -1 and sets the list panel closed.
 */
package com.sydefen.android;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sydefen.android.helpers.AppStatic;
import com.quaverix.android.GUI;

public class FindMovieActivity extends ColumnActivity implements View.OnClickListener, TextView.OnEditorActionListener, ColumnActivity.ISydefenSearch
{
	/**
	 * Only the second field listens for the keyboard search action.
	 */
	AutoCompleteTextView et_first_actor;
	AutoCompleteTextView et_second_actor;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.setOverlay(R.layout.find_movie);
		super.onCreate(savedInstanceState);
		
		setPanelArrow(30);
		
		findViewById(R.id.rl_button).setOnClickListener(this);
		
		et_first_actor = (AutoCompleteTextView) findViewById(R.id.et_first_actor);
		et_second_actor = (AutoCompleteTextView) findViewById(R.id.et_second_actor);
		et_second_actor.setOnEditorActionListener(this);
		
        tracker.startNewSession("UA-00000000-0", 20, this);
        tracker.trackPageView(getClass().getSimpleName());
	}
	
	protected void onResume()
	{
		super.onResume();
		
		// Both adapters are read again from AppStatic on each resume.
		et_first_actor.setAdapter(AppStatic.getACadapter_actors());
		et_second_actor.setAdapter(AppStatic.getACadapter_actors());
	}
	
	private String getFirstActor()
	{
		return et_first_actor.getText().toString().trim();
	}
	
	private String getSecondActor()
	{
		return et_second_actor.getText().toString().trim();
	}

	public void onClick(View v)
	{
		super.onClick(v);
		
        if (v.getId() == R.id.rl_button)
        {
        	search();
        }
	}

	public void search()
	{
		String firstActor = getFirstActor();
		String secondActor = getSecondActor();
		
		// The checks run in order, so a missing name is reported before identical names. The
		// equality test is exact after trimming, so names that differ only in letter case count as
		// different.
		if (firstActor.length() == 0 || secondActor.length() == 0)
		{
			GUI.showToast(this, getString(R.string.type_both_actors));
		}
		else
		{
			if (firstActor.equals(secondActor))
			{
				GUI.showToast(this, getString(R.string.same_actors));
			}
			else
			{
				// The actor names go to the compare task with the MOVIE kind.
				runNewCompareTask(firstActor, secondActor, FindActivity.SearchType.MOVIE);
				
				GUI.hideKeyboard(et_second_actor);
				
				tracker.trackEvent("Clicks", "search", FindActivity.SearchType.MOVIE.toString(), -1);
				tracker.dispatch();
				
				panel_list.setOpen(false, true);
			}
		}
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		
		if (actionId == EditorInfo.IME_ACTION_SEARCH)
		{
			search();
			handled = true;
		}
		
		return handled;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		
		// handled is not set on this path, so false is returned after search runs.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) // any button that has KEYCODE_SEARCH should invoke search action
		{
			search();
		}
		else
		{
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
}
