/*
 * Compare screen that takes two movie titles, both with movie autocomplete, and starts
 * ColumnActivity's compare task with SearchType.ACTOR. search runs from the button, the keyboard
 * search action on the second field, or the hardware search key. It needs both trimmed titles to
 * be non-empty and different. It then starts the task, hides the keyboard, records an analytics
 * event with value 1 and sets the list panel closed.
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

public class FindActorActivity extends ColumnActivity implements View.OnClickListener, TextView.OnEditorActionListener, ColumnActivity.ISydefenSearch
{
	/**
	 * Only the second field listens for the keyboard search action.
	 */
	AutoCompleteTextView et_first_movie;
	AutoCompleteTextView et_second_movie;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.setOverlay(R.layout.find_actor);
		super.onCreate(savedInstanceState);
		
		setPanelArrow(50);
		
		findViewById(R.id.rl_button).setOnClickListener(this);
		
		et_first_movie = (AutoCompleteTextView) findViewById(R.id.et_first_movie);
		et_second_movie = (AutoCompleteTextView) findViewById(R.id.et_second_movie);
		et_second_movie.setOnEditorActionListener(this);
		
        tracker.startNewSession("UA-00000000-0", 20, this);
        tracker.trackPageView(getClass().getSimpleName());
	}
	
	protected void onResume()
	{
		super.onResume();
		
		// Both adapters are read again from AppStatic on each resume.
		et_first_movie.setAdapter(AppStatic.getACadapter_movies());
		et_second_movie.setAdapter(AppStatic.getACadapter_movies());
	}
	
	private String getFirstMovie()
	{
		return et_first_movie.getText().toString().trim();
	}
	
	private String getSecondMovie()
	{
		return et_second_movie.getText().toString().trim();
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
		String firstMovie = getFirstMovie();
		String secondMovie = getSecondMovie();
		
		// The checks run in order, so a missing title is reported before identical titles. The
		// equality test is exact after trimming, so titles that differ only in letter case count
		// as different.
		if (firstMovie.length() == 0 || secondMovie.length() == 0)
		{
			GUI.showToast(this, getString(R.string.type_both_movies));
		}
		else
		{
			if (firstMovie.equals(secondMovie))
			{
				GUI.showToast(this, getString(R.string.same_movies));
			}
			else
			{
				// The movie titles go to the compare task with the ACTOR kind.
				runNewCompareTask(firstMovie, secondMovie, FindActivity.SearchType.ACTOR);
				
				GUI.hideKeyboard(et_second_movie);
				
				tracker.trackEvent("Clicks", "search", FindActivity.SearchType.ACTOR.toString(), 1);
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
