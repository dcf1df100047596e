/*
 * Search screen for a single actor or movie name. Two radio buttons pick the kind, which decides
 * both the autocomplete adapter and the input's background. The search button, the keyboard's
 * search action and the hardware search key all run search. search checks that a kind is chosen
 * and that the trimmed text is non-empty. It then starts ColumnActivity's search task, hides the
 * keyboard, records an analytics event and sets the list panel closed.
 */
package com.sydefen.android;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydefen.android.helpers.AppStatic;
import com.quaverix.android.GUI;

public class FindActivity extends ColumnActivity implements View.OnClickListener, TextView.OnEditorActionListener, ColumnActivity.ISydefenSearch
{
	private AutoCompleteTextView et_input;
	
	/**
	 * The kind of search. The two compare screens also pass it to runNewCompareTask.
	 */
	public enum SearchType
	{
		ACTOR,
		MOVIE
	};
	
	public void onCreate(Bundle savedInstanceState)
	{
		// The overlay layout is handed to ColumnActivity before its onCreate runs.
		super.setOverlay(R.layout.find);
		super.onCreate(savedInstanceState);
		
		setPanelArrow(50);
		
		findViewById(R.id.rl_button).setOnClickListener(this);
		findViewById(R.id.rb_actor).setOnClickListener(this);
		findViewById(R.id.rb_movie).setOnClickListener(this);
		
		et_input = (AutoCompleteTextView) findViewById(R.id.et_input);
		et_input.setOnEditorActionListener(this);
		
        // tracker is inherited from ColumnActivity.
        tracker.startNewSession("UA-00000000-0", 20, this);
        tracker.trackPageView(getClass().getSimpleName());
	}
	
	protected void onResume()
	{
		super.onResume();
		
		// On returning to the screen, sets the adapter that matches the checked radio button. With
		// neither button checked, the adapter is left unchanged.
		boolean isActor = ((RadioButton) this.findViewById(R.id.rb_actor)).isChecked();
		if (isActor)
		{
			et_input.setAdapter(AppStatic.getACadapter_actors());
		}
		boolean isMovie = ((RadioButton) this.findViewById(R.id.rb_movie)).isChecked();
		if (isMovie)
		{
			et_input.setAdapter(AppStatic.getACadapter_movies());
		}
	}
	
	public void onClick(View v)
	{
		super.onClick(v);
		
        switch (v.getId())
        {
        	// Picking a kind swaps the autocomplete list and the input background together.
        	case R.id.rb_actor:
        		et_input.setAdapter(AppStatic.getACadapter_actors());
        		updateInputBackground(v.getId());
        		break;
        	case R.id.rb_movie:
        		et_input.setAdapter(AppStatic.getACadapter_movies());
        		updateInputBackground(v.getId());
        		break;
        	case R.id.rl_button:
        		search();
        		break;
        }
	}
	
	public void search()
	{
		// No kind selected, or empty input after trimming, each produce a toast and start nothing.
		if (this.getSearchType() == null)
		{
			GUI.showToast(this, getString(R.string.select_what_to_find));
		}
		else
		{
			String whatToFind = this.getWhatToFind();
			
			if (whatToFind.length() == 0)
			{
				GUI.showToast(this, getString(R.string.type_name));
			}
			else
			{
				// The two branches are exclusive because getSearchType returns one value. They
				// differ only in the analytics label.
				if (this.getSearchType().equals(SearchType.ACTOR))
				{
					runNewSearchTask(whatToFind, this.getSearchType());
					
					GUI.hideKeyboard(et_input);
					
					tracker.trackEvent("Clicks", "search", SearchType.ACTOR.toString(), 0);
					tracker.dispatch();
				}
				
				if (this.getSearchType().equals(SearchType.MOVIE))
				{
					runNewSearchTask(whatToFind, this.getSearchType());
					
					GUI.hideKeyboard(et_input);
					
					tracker.trackEvent("Clicks", "search", SearchType.MOVIE.toString(), 0);
					tracker.dispatch();
				}
				
				panel_list.setOpen(false, true);
			}
		}
	}
	
	private void updateInputBackground(int viewId)
	{
		// setBackgroundResource can replace the view's padding with the drawable's own, so the
		// four paddings are saved first and restored after.
		int pad_top = et_input.getPaddingTop();
		int pad_bottom = et_input.getPaddingBottom();
		int pad_left = et_input.getPaddingLeft();
		int pad_right = et_input.getPaddingRight();
		
		if (viewId == R.id.rb_actor)
		{
			et_input.setBackgroundResource(R.drawable.np_input_actor);
		}
		else // R.id.rb_movie
		{
			et_input.setBackgroundResource(R.drawable.np_input_movie);
		}
		
		et_input.setPadding(pad_left, pad_top, pad_right, pad_bottom);
	}
	
	private String getWhatToFind()
	{
		return et_input.getText().toString().trim();
	}
	
	private SearchType getSearchType()
	{
		Boolean isActor = ((RadioButton) this.findViewById(R.id.rb_actor)).isChecked();
		Boolean isMovie = ((RadioButton) this.findViewById(R.id.rb_movie)).isChecked();
		// Actor wins if both buttons are checked. The result is null when neither is, and search
		// reports that with a toast.
		return isActor ? SearchType.ACTOR : isMovie ? SearchType.MOVIE : null;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		
		// Returning true consumes the keyboard search action. Other actions are left to the
		// default handling.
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
		
		if (keyCode == KeyEvent.KEYCODE_SEARCH) // any button that has KEYCODE_SEARCH should invoke search action
		{
			search();
			handled = true;
		}
		else
		{
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
}
