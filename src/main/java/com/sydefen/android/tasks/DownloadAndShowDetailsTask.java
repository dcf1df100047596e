/*
 * Downloads full details for the search result wrapped in the first Cast passed to execute, with a
 * spinner showing meanwhile. Actor results go to getActorDetails, and anything else is treated as
 * a Movie. On success, the cast is marked as having details, and the hosting CastCrewActivity is
 * asked to display them.
 */
package com.sydefen.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.sydefen.android.CastCrewActivity;
import com.sydefen.android.R;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Cast;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;
import com.quaverix.components.PM_ProgressDialog;
import com.quaverix.helpers.Debug;
import com.quaverix.model.DataResult;

public class DownloadAndShowDetailsTask extends AsyncTask<Cast, Void, Void> {

    private PM_ProgressDialog progressDialog;
	private Context context;
	private Exception e;
    private DataResult dataResult;
    private Cast cast;
	
	public DownloadAndShowDetailsTask(Context context) {
		super();

		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = PM_ProgressDialog.show(
                context, 
                context.getString(R.string.please_wait), context.getString(R.string.downloading_data), 
                true, false, null, R.drawable.icon_spinner);
	}

	@Override
	protected Void doInBackground(Cast... casts) {
	    // execute needs at least one Cast, and only the first is used. This line runs outside the
	    // try, so an exception it throws is not captured into e.
	    cast = casts[0];
	    SearchResultObject sro = cast.getSro();
		try {
            if(sro instanceof Actor)
                dataResult = DataTransceiver.getActorDetails((Actor) sro);
            else
                dataResult = DataTransceiver.getMovieDetails((Movie) sro);

		} catch (Exception e) {
			this.e = e;
		}

		return null;
	}
	
	@Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        progressDialog.dismiss();

        // Failures are only logged: no message is shown, and the details flag stays unset.
        if (e != null) {
            e.printStackTrace();
            
            Debug.Log.i(getClass().getName() + " exception", e.getMessage());
        } else if(!dataResult.isOK()) {
            Debug.Log.i(getClass().getName() + " error", dataResult.getErrorMessage());
        } else {
            // The flag is cleared only after a successful download; the context must be a
            // CastCrewActivity for the display call.
            cast.setDetailsEmpty(false);
            
            ((CastCrewActivity)context).showDetails(cast.getSro());
        }
    }
}
