/*
 * Refreshes the stored autocomplete word lists for actors and movies from the server. onPreExecute
 * shows a spinner and creates two empty lists. doInBackground passes those lists to
 * DataTransceiver.downloadAutocomplete. Only when both downloads succeed does onPostExecute clear
 * each stored list, add every entry from the matching list, store it, and finally reload the
 * autocomplete data from files.
 */
package com.sydefen.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.sydefen.android.R;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.helpers.AppStatic;
import com.quaverix.android.GUI;
import com.quaverix.components.PM_ProgressDialog;
import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;
import com.quaverix.model.DataResult;

import java.util.ArrayList;

public class DownloadAutocompleteTask extends AsyncTask<Void, Void, Void> {

    private PM_ProgressDialog progressDialog;
	private Context context;
	private Exception e;
	private DataResult dataResult_actors, dataResult_movies;
	private ArrayList<String> actorsList, moviesList;
	
	public DownloadAutocompleteTask(Context context) {
		super();

		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = PM_ProgressDialog.show(
                context, 
                context.getString(R.string.please_wait), context.getString(R.string.downloading_data), 
                true, false, null, R.drawable.icon_spinner);
		// The lists are created on the UI thread before doInBackground runs, so they already exist
		// when handed to downloadAutocomplete.
		actorsList = new ArrayList<String>();
		moviesList = new ArrayList<String>();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
		    // download actors
		    dataResult_actors = DataTransceiver.downloadAutocomplete(true, actorsList);
		    // download movies
		    dataResult_movies = DataTransceiver.downloadAutocomplete(false, moviesList);
		} catch (Exception e) {
			this.e = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		progressDialog.dismiss();

		if (e != null) {
			e.printStackTrace();
			GUI.showError(context, e.getMessage());
			
			Debug.Log.i(getClass().getName() + " exception", e.getMessage());
		} else if(!dataResult_actors.isOK()) {
		    GUI.showError(context, dataResult_actors.getErrorMessage());
		    
		    Debug.Log.i(getClass().getName() + " error", dataResult_actors.getErrorMessage());
            
		} else if(!dataResult_movies.isOK()) {
		    GUI.showError(context, dataResult_movies.getErrorMessage());
		    
		    Debug.Log.i(getClass().getName() + " error", dataResult_movies.getErrorMessage());
		} else {
		    MyApp app = MyApp.getInstance();
		    // refresh actors
		    app.clearACList_actors_DB();
		    
		    for(String str : actorsList)
	            AppStatic.updateACList(str, true, false);
		    
		    AppStatic.storeList(true, false);
		    
		    // refresh movies
		    app.clearACList_movies_DB();
		    
		    for(String str : moviesList)
                AppStatic.updateACList(str, false, false);
		    
		    AppStatic.storeList(false, false);
		    
		    // update auto-complete view
		    AppStatic.initACList_fromFiles();
		}
	}
}
