/*
 * Builds each row of a movie list and handles taps on those rows. getView picks a layout from four
 * inputs: activation, the movie's adult flag, the adult-content preference and the row position. A
 * full row shows the poster, title, release text and overview excerpt; a locked row has a button
 * that leads to settings or to activation. onClick separates the locked button from a row tap by
 * view id. A row tap pushes its movie onto AppStatic's stack and then starts DetailActivity.
 */
package com.sydefen.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydefen.android.ActivationActivity;
import com.sydefen.android.DetailActivity;
import com.sydefen.android.R;
import com.sydefen.android.SettingsActivity;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Image;
import com.sydefen.android.model.Movie;
import com.sydefen.android.tasks.DownloadImageTask;
import com.quaverix.android.Prefereces;
import com.quaverix.components.PM_ListAdapter;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.MyApp;

import java.util.ArrayList;

public class MovieAdapter extends PM_ListAdapter<Movie> implements View.OnClickListener {
    
    /**
     * Fills the fields inherited from PM_ListAdapter; the stored context inflates rows and later
     * starts activities from onClick.
     */
    public MovieAdapter(Context context, ArrayList<Movie> data) {
        this.context = context;
        this.data = data;
        this.observers = new ArrayList<>();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
		Movie movie = (Movie) this.getItem(position);
		// Only positions 0 to 2 are under the limit; without activation a non-adult movie at
		// position 3 is shown locked with limit_reached.
		Boolean isReachedLimit = position > 2;
		Boolean isAdult = movie.isAdult();
		
		// Runs before the full-row check so that adult movies stay hidden from activated users
		// until the adult-content preference is enabled.
		if(Activation.isActivated() && isAdult && !Prefereces.isEnabled(SettingsActivity.PREFERENCES.ADULT_CONTENT.toString())) {
			/* adult content disabled in settings */
        	view = this.inflater.inflate(R.layout.list_item_locked, null, true);
        	
        	((TextView) view.findViewById(R.id.tv_subtitle)).setText(MyApp.getAppContext().getString(R.string.is_adult));

        	Button btn_action = (Button) view.findViewById(R.id.btn_action);
	        btn_action.setText(context.getString(R.string.settings));
	        btn_action.setTag("settings");
	        btn_action.setOnClickListener(this);
		}
		else if(Activation.isActivated() ||  (!isReachedLimit && !isAdult)) {
	        // Taken when activated and not blocked above, or for a non-adult movie in the first
	        // three rows; a new row view is inflated on each call.
	        view = this.inflater.inflate(R.layout.list_item_sro, null, true);
	        Image icon = movie.getIcon();
	        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
	        RelativeLayout rl_loader = (RelativeLayout) view.findViewById(R.id.rl_loader);
	        
	        // The gray movie placeholder stays until a bitmap is set below or the download task
	        // runs.
	        iv_icon.setImageResource(R.drawable.icon_movie_gray);
	        
	        if(icon != null && icon.getUrl() != null) {
	        	iv_icon.setTag(icon);
	        	
	            // A cached bitmap is shown at the Image's stored width and height with the loader
	            // hidden; without one, DownloadImageTask receives the ImageView, the loader and
	            // the URL.
	            if(icon.getBitmap() != null) {
	            	iv_icon.setImageBitmap(icon.getBitmap());
	            	iv_icon.getLayoutParams().width = icon.getWidth();
	            	iv_icon.getLayoutParams().height = icon.getHeight();
	            	rl_loader.setVisibility(View.GONE);
    	        	iv_icon.setVisibility(View.VISIBLE);
	            }
	            else {
	                new DownloadImageTask(iv_icon, rl_loader).execute(icon.getUrl());
	            }
	        }
	        else {
	        	// No icon, or an icon without a URL, leaves the placeholder showing and hides the
	        	// loader.
	        	iv_icon.setImageResource(R.drawable.icon_movie_gray);
	        	rl_loader.setVisibility(View.GONE);
    	        iv_icon.setVisibility(View.VISIBLE);
	        }
	
	        ((TextView) view.findViewById(R.id.tv_name)).setText(Html.fromHtml(movie.getTitle()));
	        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(movie.getReleasedString(true));
			((TextView) view.findViewById(R.id.tv_overview)).setText(movie.getOverviewExcerpt());
			
			// onClick casts this tag back to Movie for a row tap.
			view.setTag(movie);
			view.setOnClickListener(this);
		}
		else /* locked */{
        	view = this.inflater.inflate(R.layout.list_item_locked, null, true);
        	
        	// Without activation an adult movie is locked as adult at any position; a non-adult
        	// one only past the limit.
        	Integer lockInfoRes = isAdult ? R.string.is_adult : R.string.limit_reached;
        	((TextView) view.findViewById(R.id.tv_subtitle)).setText(MyApp.getAppContext().getString(lockInfoRes));

        	Button btn_action = (Button) view.findViewById(R.id.btn_action);
	        btn_action.setText(context.getString(R.string.activate));
	        btn_action.setTag("activate");
	        btn_action.setOnClickListener(this);
		}
        
        return view;
    }

    @Override
	public void onClick(View view) {

    	if(view.getId() == R.id.btn_action) {
	        // Any tag other than activate, here only settings, opens SettingsActivity;
	        // isBottomOpen is false in both cases.
	        Class<?> cls = view.getTag().equals("activate") ? ActivationActivity.class : SettingsActivity.class;
	        Intent intent = new Intent(context, cls);
	        intent.putExtra("isBottomOpen", false);
	        context.startActivity(intent);
	        return;
        }
    	
		Movie movie = (Movie) view.getTag();
		// The detail intent has no extras; the movie is recorded only by this push onto
		// AppStatic's stack, which comes before the start.
		AppStatic.pushSROToStack(movie);

		Intent intent = new Intent(context, DetailActivity.class);
		context.startActivity(intent);
	}
}
