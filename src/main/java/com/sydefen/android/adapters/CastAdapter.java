/*
 * Builds rows for a list of Cast entries, each wrapping an item returned by getSro, and handles
 * taps on them. getView chooses between a row blocked by the adult-content setting, a full row, or
 * a locked row with an activation button, using activation, the row position and the wrapped
 * item's adult flag. Full rows show the cast image or a placeholder chosen by the wrapped item's
 * type, along with a title, a subtitle and a release year, and they hide the overview. A tap on a
 * full row either starts a task to fetch missing details or asks the hosting CastCrewActivity to
 * show the wrapped item directly.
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
import com.sydefen.android.CastCrewActivity;
import com.sydefen.android.R;
import com.sydefen.android.SettingsActivity;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Cast;
import com.sydefen.android.model.Image;
import com.sydefen.android.tasks.DownloadAndShowDetailsTask;
import com.sydefen.android.tasks.DownloadImageTask;
import com.quaverix.android.Prefereces;
import com.quaverix.components.PM_ListAdapter;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.MyApp;

import java.util.ArrayList;

public class CastAdapter extends PM_ListAdapter<Cast> implements View.OnClickListener  {
    
    public CastAdapter(Context context, ArrayList<Cast> data) {
        this.context = context;
        this.data = data;
        this.observers = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Cast cast = (Cast) this.getItem(position);
        // Positions above 2 are past the free limit: without activation, row 3 is locked with
        // limit_reached even when the item is not adult.
        Boolean isReachedLimit = position > 2;
        // getSro must return an item here, since its adult flag drives every branch below.
        Boolean isAdult = cast.getSro().isAdult();
        
		// Checked first so that adult items stay locked for activated users while the
		// adult-content preference is off; the settings tag makes onClick open SettingsActivity.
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
	        // Reached when activated and not blocked above, or for a non-adult item in the first
	        // three rows.
	        view = this.inflater.inflate(R.layout.list_item_sro, null, true);
	        
	        // onClick reads this tag back as a Cast when the row is tapped.
	        view.setOnClickListener(this);
	        view.setTag(cast);
	        
	        Image image = cast.getImage();
	        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
	        RelativeLayout rl_loader = (RelativeLayout) view.findViewById(R.id.rl_loader);
	
	        // A bitmap already held by the Image is shown at its stored size with the loader
	        // hidden; otherwise DownloadImageTask is given the ImageView, the loader and the URL.
	        if(image != null && image.getUrl() != null) {
	        	iv_icon.setTag(image);
	        	
	            if(image.getBitmap() != null) {
	            	iv_icon.setImageBitmap(image.getBitmap());
	            	iv_icon.getLayoutParams().width = image.getWidth();
	            	iv_icon.getLayoutParams().height = image.getHeight();
	            	rl_loader.setVisibility(View.GONE);
    	        	iv_icon.setVisibility(View.VISIBLE);
	            }
	            else {
	                new DownloadImageTask(iv_icon, rl_loader).execute(image.getUrl());
	            }
	        }
	        else {
	        	// With no image or no URL, the placeholder follows the wrapped item's type: the
	        	// actor icon for an Actor, the movie icon for anything else.
	        	int resId = cast.getSro() instanceof Actor ? R.drawable.icon_actor_gray : R.drawable.icon_movie_gray;
	        	iv_icon.setImageResource(resId);
	        	
	        	rl_loader.setVisibility(View.GONE);
    	        iv_icon.setVisibility(View.VISIBLE);
	        }
	
	        ((TextView) view.findViewById(R.id.tv_name)).setText(Html.fromHtml(cast.getTitle()));
	        
	        // A null subtitle shows the unknown string; otherwise the HTML is parsed and flattened
	        // to plain text with toString, which drops any styling.
	        String subtitle = context.getString(R.string.unknown);
	        if(cast.getSubtitle() != null) {
	        	subtitle = Html.fromHtml(cast.getSubtitle()).toString();
	        }
	        ((TextView) view.findViewById(R.id.tv_subtitle)).setText(subtitle);
			
			// rl_year is set to gone or visible on every call, so the year box always matches
			// whether this cast has a date.
			if(cast.getReleaseDate() == null)
			{
				view.findViewById(R.id.rl_year).setVisibility(View.GONE);
			}
			else
			{
				// Date.getYear counts from 1900, so a stored value of 115 displays as 2015.
				view.findViewById(R.id.rl_year).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.tv_year)).setText(new StringBuilder().append(cast.getReleaseDate().getYear() + 1900).toString());
			}
			
			// Cast rows never show the overview text.
			view.findViewById(R.id.tv_overview).setVisibility(View.GONE);
    	}
		else /* locked */{
        	view = this.inflater.inflate(R.layout.list_item_locked, null, true);
        	
        	// Without activation an adult item is locked as adult at any position, and a non-adult
        	// one only once past the limit.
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
	        // Any tag other than activate, which here can only be settings, opens SettingsActivity
	        // with isBottomOpen false.
	        Class<?> cls = view.getTag().equals("activate") ? ActivationActivity.class : SettingsActivity.class;
	        Intent intent = new Intent(context, cls);
	        intent.putExtra("isBottomOpen", false);
	        context.startActivity(intent);
	        return;
        }
    	
		Cast cast = (Cast) view.getTag();
		// Missing details are fetched by DownloadAndShowDetailsTask using the tapped view's
		// context; otherwise context is cast to CastCrewActivity, so the adapter must be built
		// with that activity or the cast throws ClassCastException.
		if (cast.isDetailsEmpty()) {
			new DownloadAndShowDetailsTask(view.getContext()).execute(cast);
		}
		else {
			((CastCrewActivity)context).showDetails(cast.getSro());
		}
	}

}
