/*
 * Builds rows for a list of trailers, each with a thumbnail, a name and source text, and opens a
 * tapped trailer by sending ACTION_VIEW for a YouTube address built from its source. Unlike the
 * other list adapters, it applies no activation, limit or adult check, so every row is a full row.
 */
package com.sydefen.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydefen.android.R;
import com.sydefen.android.model.Image;
import com.sydefen.android.model.Trailer;
import com.sydefen.android.tasks.DownloadImageTask;
import com.quaverix.components.PM_ListAdapter;

import java.util.ArrayList;

public class TrailerAdapter extends PM_ListAdapter<Trailer> implements View.OnClickListener {

	/**
	 * Fills the fields inherited from PM_ListAdapter; the context inflates rows and starts the
	 * viewing intent in onClick.
	 */
	public TrailerAdapter(Context context, ArrayList<Trailer> data) {
        this.context = context;
        this.data = data;
        this.observers = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
        	view = this.inflater.inflate(R.layout.list_item_trailer, null);
        }
        
        view = this.inflater.inflate(R.layout.list_item_trailer, null, true);
        Trailer trailer = (Trailer) this.getItem(position);
        Image icon = trailer.getIcon();
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        RelativeLayout rl_loader = (RelativeLayout) view.findViewById(R.id.rl_loader);

        // A cached bitmap is shown at its stored size with the loader hidden, a bare URL hands the
        // ImageView and loader to DownloadImageTask, and a missing icon or URL shows the movie
        // placeholder.
        if(icon != null && icon.getUrl() != null) {
        	iv_icon.setTag(icon);
        	
        	if (icon.getBitmap() != null) {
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
        	iv_icon.setImageResource(R.drawable.icon_movie_gray);
        	rl_loader.setVisibility(View.GONE);
	        iv_icon.setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.tv_name)).setText(trailer.getName());
        ((TextView) view.findViewById(R.id.tv_source)).setText(trailer.getSource());
		
		// The source string, not the Trailer, becomes the row tag, because it is all onClick needs
		// to build the address.
		view.setTag(trailer.getSource());
		view.setOnClickListener(this);
        
        return view;
    }

	@Override
	public void onClick(View view) {
		// The tag is appended to the fixed YouTube path, so a source of abc123 gives the /v/abc123
		// address, which ACTION_VIEW passes to whichever app handles it.
		Uri uri = Uri.parse("http://www.youtube.com/v/"+view.getTag());
		if (uri != null) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

}
