/*
 * Shows the detail screen for one search result, either an actor or a movie, taken from the top of
 * the shared result stack in AppStatic. onCreate peeks that object and decides which kind it is.
 * onResume fills the one shared layout for that kind, hides the views that belong to the other
 * kind and disables buttons whose target is missing. onClick sends the buttons to other activities
 * or to the browser. finish pops the stack to pair with the peek in onCreate, and the analytics
 * session begun in onCreate is stopped in onDestroy.
 */
package com.sydefen.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Genre;
import com.sydefen.android.model.Image;
import com.sydefen.android.model.Language;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;
import com.sydefen.android.model.Trailer;
import com.sydefen.android.tasks.DownloadImageTask;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.quaverix.android.GUI;
import com.quaverix.helpers.Activation;

import java.util.ArrayList;

public class DetailActivity extends BottomActivity implements View.OnClickListener
{
	/**
	 * The actor or movie on screen. It is set once in onCreate from the top of the AppStatic
	 * stack, and onResume casts it to Actor or Movie according to isActor.
	 */
	private SearchResultObject sro;
	/**
	 * Picks the actor or movie branch in onResume, setImage and onClick. It stays null until
	 * onCreate assigns it.
	 */
	private Boolean isActor;
	
	/**
	 * Movie-only views that are hidden when an actor is shown: tagline, year, rating, the
	 * IMDb/trailer row, the details strip and its toggle.
	 */
	private int[] actors_viewsToHide = new int[]			{ R.id.tv_tagline, R.id.tv_year, R.id.tv_rating_title, R.id.rl_rating, R.id.tv_rating_num, R.id.ll_imdb_trailers, R.id.hsv_details, R.id.rl_show_details };
	/**
	 * Actor-only views that are hidden when a movie is shown: birthday, birth place and death day.
	 */
	private int[] movies_viewsToHide = new int[]			{ R.id.tv_birthday_title, R.id.tv_birthday, R.id.tv_birth_place, R.id.tv_deathday_title, R.id.tv_deathday };
	
	private GoogleAnalyticsTracker tracker;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.detail);
        super.onCreate(savedInstanceState);
        
        // The session started here is stopped in onDestroy.
        tracker = GoogleAnalyticsTracker.getInstance();
        tracker.startNewSession("UA-00000000-0", 20, this);
        tracker.trackPageView(getClass().getSimpleName());

        // Peek, not pop: the entry stays on the stack while this screen is open and is removed in
        // finish.
        sro = AppStatic.peekSROFromStack();
		// With nothing on the stack there is nothing to show, so the activity closes at once. The
		// overridden finish still pops the stack.
		if (sro == null)
		{
			// some strange behavior
			finish();
		}
		else
		{
			try
			{
				// Bundle.getBoolean returns false when the key is absent, so an intent that has
				// extras but no flag is treated as a movie.
				isActor = getIntent().getExtras().getBoolean("isActor");
			}
			catch (NullPointerException e)
			{
				// If the intent carries no extras, getExtras() is null and the call throws, so the
				// kind is taken from the object's runtime type instead.
				isActor = sro instanceof Actor;
			}
			
			AppStatic.updateACListAndStore(sro);
		}
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// Both kinds share one layout. Each branch first hides the other kind's views, then fills
    	// its own. This runs on every resume, not only once.
    	if (isActor)
    	{
    		this.hideViews(actors_viewsToHide);
    		
    		Actor a = (Actor) this.sro;
    		
    		setImage(a.getIcon());
    		((TextView) this.findViewById(R.id.tv_title)).setText(a.getName());
    		
    		((TextView) this.findViewById(R.id.tv_birthday)).setText(a.getBirthdayString(false));
    		// A missing birthplace hides just its text. A missing death day hides both the label
    		// and the value.
    		if (a.getBirthplace() == null)
    		{
    			this.findViewById(R.id.tv_birth_place).setVisibility(View.GONE);
    		}
    		else
    		{
    			((TextView) this.findViewById(R.id.tv_birth_place)).setText(a.getBirthplace());
    		}
    		
    		if (a.getDeathday() == null)
    		{
    			this.findViewById(R.id.tv_deathday_title).setVisibility(View.GONE);
    			this.findViewById(R.id.tv_deathday).setVisibility(View.GONE);
    		}
    		else
    		{
    			((TextView) this.findViewById(R.id.tv_deathday)).setText(a.getDeathdayString(false));
    		}
    		
    		((Button) this.findViewById(R.id.btn_cast)).setText(Html.fromHtml(getString(R.string.cast_and_crew)));
    		// The cast button is disabled only when both lists are empty. Either list being
    		// non-empty keeps it usable.
    		if (a.getCast().isEmpty() && a.getCrew().isEmpty())
    		{
    			((Button) this.findViewById(R.id.btn_cast)).setEnabled(false);
    		}
    		
    		// A null homepage disables the button, so runBrowser is not reached with nothing to
    		// open.
    		if (a.getHomepage() == null)
    		{
    			((Button) this.findViewById(R.id.btn_homepage)).setEnabled(false);
    		}
    		
    		((TextView) this.findViewById(R.id.tv_overview_title)).setText(getString(R.string.biography));
    		((TextView) this.findViewById(R.id.tv_overview)).setText(a.getBiography());
    	}
    	else
    	{
    		this.hideViews(movies_viewsToHide);
    		
    		Movie m = (Movie) this.sro;
    		
    		setImage(m.getIcon());
    		((TextView) this.findViewById(R.id.tv_title)).setText(m.getTitle());
    		
    		if (m.getTagline() == null)
    		{
    			this.findViewById(R.id.tv_tagline).setVisibility(View.GONE);
    		}
    		else
    		{
    			((TextView) this.findViewById(R.id.tv_tagline)).setText(m.getTagline());
    		}
    		((TextView) this.findViewById(R.id.tv_year)).setText(m.getReleasedString(true));
    		
    		// The bar width comes from AppStatic.getRatingWidth in dp. It is converted to pixels
    		// together with the fixed 18 dp height.
    		double width = AppStatic.getRatingWidth(m.getRating());
    		LinearLayout ll_rating = (LinearLayout) this.findViewById(R.id.ll_rating);
    		ll_rating.setLayoutParams(new RelativeLayout.LayoutParams(GUI.dpToPx(width), GUI.dpToPx(18)));
    		
    		((TextView) this.findViewById(R.id.tv_rating_num)).setText(m.getRatingInPercent() + "%");
    		((Button) this.findViewById(R.id.btn_cast)).setText(Html.fromHtml(getString(R.string.cast_and_crew)));
    		
    		if (m.getCast().isEmpty() && m.getCrew().isEmpty())
    		{
    			((Button) this.findViewById(R.id.btn_cast)).setEnabled(false);
    		}
    		
    		if (m.getHomepage() == null)
    		{
    			((Button) this.findViewById(R.id.btn_homepage)).setEnabled(false);
    		}
    		
    		if (m.getImdb_id() == null)
    		{
    			((Button) this.findViewById(R.id.btn_imdb)).setEnabled(false);
    		}
    		// With no trailers the button is disabled. With exactly one, the label switches to the
    		// singular string, which matches onClick opening a single trailer directly.
    		if (m.getTrailers() == null || m.getTrailers().isEmpty())
    		{
    			((Button) this.findViewById(R.id.btn_trailers)).setEnabled(false);
    		}
    		else
    		{
    			if (m.getTrailers().size() == 1)
    			{
    				((Button) this.findViewById(R.id.btn_trailers)).setText(getString(R.string.trailer));
    			}
    		}
    		
    		// The details toggle is wired only for movies. For actors it is hidden by
    		// actors_viewsToHide.
    		this.findViewById(R.id.rl_show_details).setOnClickListener(this);
    		// The runtime, budget and revenue rows are each hidden entirely when their value is
    		// null.
    		if (m.getRuntime() == null)
    		{
    			this.findViewById(R.id.ll_runtime).setVisibility(View.GONE);
    		}
    		else
    		{
    			((TextView) this.findViewById(R.id.tv_runtime)).setText(m.getRuntime() + " min");
    		}
    		if (m.getBudget() == null)
    		{
    			this.findViewById(R.id.ll_budget).setVisibility(View.GONE);
    		}
    		else
    		{
    			((TextView) this.findViewById(R.id.tv_budget)).setText(m.getBudget());
    		}
    		if (m.getRevenue() == null)
    		{
    			this.findViewById(R.id.ll_revenue).setVisibility(View.GONE);
    		}
    		else
    		{
    			((TextView) this.findViewById(R.id.tv_revenue)).setText(m.getRevenue());
    		}
    		
    		// Joins the names with ", " between them. The counter c is compared with the list size
    		// so that no separator follows the last name: three languages give "A, B, C" and one
    		// gives just "A". An empty list hides the whole row.
    		if (!m.getLanguages().isEmpty())
    		{
    			String languages = "";
    			int c = 0;
    			for (Language l : m.getLanguages())
    			{
    				c++;
    				languages += l.getName();
    				if (c != m.getLanguages().size())
    				{
    					languages += ", ";
    				}
    			}
    			((TextView) this.findViewById(R.id.tv_languages)).setText(languages);
    		}
    		else
    		{
    			this.findViewById(R.id.ll_languages).setVisibility(View.GONE);
    		}
    		
    		// Same join as for languages: separators go only between names, and an empty list
    		// hides the row.
    		if (!m.getGenres().isEmpty())
    		{
    			String genres = "";
    			int c = 0;
    			for (Genre g : m.getGenres())
    			{
    				c++;
    				genres += g.getName();	
    				if (c != m.getGenres().size())
    				{
    					genres += ", ";
    				}
    			}
    			((TextView) this.findViewById(R.id.tv_genres)).setText(genres);
    		}
    		else
    		{
    			this.findViewById(R.id.ll_genres).setVisibility(View.GONE);
    		}
    		
    		((TextView) this.findViewById(R.id.tv_overview)).setText(m.getOverview());
    	}
    	
    	// Listeners are set for both kinds. Buttons that were disabled or hidden above never
    	// report clicks.
    	this.findViewById(R.id.btn_cast).setOnClickListener(this);
		this.findViewById(R.id.btn_homepage).setOnClickListener(this);
		this.findViewById(R.id.btn_imdb).setOnClickListener(this);
		this.findViewById(R.id.btn_trailers).setOnClickListener(this);
    }
    
	/**
	 * Shows the result's picture. With no image or no URL it shows a gray placeholder; if the
	 * image already holds a bitmap it shows that; otherwise it starts an asynchronous download and
	 * leaves the loader visible.
	 */
	private void setImage(Image iconOriginal)
	{
		ImageView iv_icon = (ImageView) this.findViewById(R.id.iv_icon);
		RelativeLayout rl_loader = (RelativeLayout) this.findViewById(R.id.rl_loader);
		
		if (iconOriginal == null || iconOriginal.getUrl() == null)
		{
			// The placeholder is picked by isActor and centred vertically by adding a rule to the
			// view's existing layout params.
			iv_icon.setImageResource(isActor ? R.drawable.icon_actor_gray : R.drawable.icon_movie_gray);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_icon.getLayoutParams();
	        params.addRule(RelativeLayout.CENTER_VERTICAL);
			iv_icon.setLayoutParams(params);
			
			rl_loader.setVisibility(View.GONE);
			iv_icon.setVisibility(View.VISIBLE);
		}
		else
		{
			// The rest of the method works on the object returned by clone(), not on the one the
			// model holds.
			Image icon = iconOriginal.clone();
			icon.setIsDetail();
			
			// The image object is stored as the view's tag before either branch runs.
			iv_icon.setTag(icon);
	        
	        if (icon.getBitmap() != null)
	        {
	        	iv_icon.setImageBitmap(icon.getBitmap());
	        	
	        	// The image is given the view's current width and height, and the size it then
	        	// reports is written back into the view's layout params.
	        	icon.setSize(iv_icon.getWidth(), iv_icon.getHeight());
	        	
	        	iv_icon.getLayoutParams().width = icon.getWidth();
	        	iv_icon.getLayoutParams().height = icon.getHeight();
	        	
	        	rl_loader.setVisibility(View.GONE);
				iv_icon.setVisibility(View.VISIBLE);
	        }
	        else
	        {
	        	// Showing the image and hiding the loader are left to DownloadImageTask, which
	        	// receives both views.
	        	new DownloadImageTask(iv_icon, rl_loader).execute(icon.getUrl());
	        }
		}
	}
	
	/**
	 * Sets every listed id to GONE; it is used with the two arrays above.
	 */
	private void hideViews(int[] views)
	{
		for (int id : views)
		{
			this.findViewById(id).setVisibility(View.GONE);
		}
	}
    
    public void onClick(View v)
	{
    	// BottomActivity sees every click first. Ids not listed in this switch get no further
    	// action here.
    	super.onClick(v);
    	
		switch (v.getId())
		{
			case R.id.btn_cast:
				startActivity(new Intent(this, CastCrewActivity.class));
				break;
			case R.id.btn_homepage:
				runBrowser(sro.getHomepage());
				break;
			case R.id.btn_imdb:
				// The IMDb and trailer buttons are gated by Activation. When the app is not
				// activated, a dialog offers to open ActivationActivity, and either dialog button
				// dismisses it.
				if (!Activation.isActivated())
				{
					GUI.showDialog(this, getString(R.string.activate), getString(R.string.this_content_is_hidden),
						getString(R.string.activate), getString(R.string.cancel), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									startActivity(new Intent(DetailActivity.this, ActivationActivity.class));
									dialog.dismiss();
								}
								else
								{
									dialog.dismiss();
								}
							}
						}, android.R.color.white
					);
				}
				else
				{
					// The address is built from the movie's IMDb id. onResume disabled this button
					// when that id is null.
					runBrowser("http://www.imdb.com/title/" + ((Movie) this.sro).getImdb_id());
				}
				break;
			case R.id.btn_trailers:
				if (!Activation.isActivated())
				{
					GUI.showDialog(this, getString(R.string.activate), getString(R.string.this_content_is_hidden),
						getString(R.string.activate), getString(R.string.cancel), new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								if (which == DialogInterface.BUTTON_POSITIVE)
								{
									startActivity(new Intent(DetailActivity.this, ActivationActivity.class));
									dialog.dismiss();
								}
								else
								{
									dialog.dismiss();
								}
							}
						}, android.R.color.white
					);
				}
				else
				{
					Movie m = (Movie) sro;
					
					ArrayList<Trailer> trailers = m.getTrailers();
					
					// A single trailer opens its source in the browser directly. Several trailers
					// open TrailersActivity, which is given no extras here.
					if (trailers.size() == 1)
					{
						String trailerSource = trailers.get(0).getSource();
						runBrowser("http://www.youtube.com/v/" + trailerSource);
					}
					else
					{
						Intent intent = new Intent(this, TrailersActivity.class);
						startActivity(intent);
					}
				}
				break;
			// rl_show_details only gets this listener in the movie branch of onResume.
			case R.id.rl_show_details:
				toggleDetails();
				break;
		}
	}
    
    /**
     * Opens a URL in whatever activity handles ACTION_VIEW. A null string leaves uri null, and
     * nothing starts.
     */
    public void runBrowser(String www)
    {
		Uri uri = null;
		if (www != null)
		{
			uri = Uri.parse(www);
		}
		if (uri != null)
		{
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
	
	/**
	 * Switches the details strip between GONE and VISIBLE, and the arrow and label follow the new
	 * state. If the strip is GONE it becomes VISIBLE with the rotated arrow and the hide-details
	 * text; the next tap reverses this.
	 */
	private void toggleDetails()
	{
		final View hsv_details = this.findViewById(R.id.hsv_details);
		ImageView iv_details_arrow = (ImageView) this.findViewById(R.id.iv_details_arrow);
		TextView tv_show_details = (TextView) this.findViewById(R.id.tv_show_details);
		
		int visibility = hsv_details.getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
		hsv_details.setVisibility(visibility);
		
		int arrow_resource = visibility == View.GONE ? R.drawable.icon_show_details : R.drawable.icon_show_details_rotated;
		iv_details_arrow.setImageResource(arrow_resource);
		
		tv_show_details.setText(visibility == View.GONE ? getString(R.string.show_details) : getString(R.string.hide_details));
	}
    
	/**
	 * Leaving through finish, including the back key's default path and the empty-stack case in
	 * onCreate, pops the stack entry that onCreate peeked.
	 */
	public void finish()
	{
		AppStatic.popSROFromStack();
		super.finish();
	}
	
	@Override
    protected void onDestroy()
    {
		// Ends the analytics session begun in onCreate.
		tracker.stopSession();
		super.onDestroy();
	}
}
