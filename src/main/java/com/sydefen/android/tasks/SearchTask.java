/*
 * Runs an actor or movie search off the UI thread and shows a progress dialog while it waits.
 * doInBackground fetches the result list, loads details for each entry and publishes each entry as
 * soon as its details are loaded. onProgressUpdate dismisses the dialog on the first entry and
 * appends each entry to the hosting ColumnActivity. If nothing was published, onPostExecute hands
 * the whole list to the activity at once. Exceptions and failed results are reported there, on the
 * UI thread.
 */
package com.sydefen.android.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.sydefen.android.ColumnActivity;
import com.sydefen.android.FindActivity;
import com.sydefen.android.R;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;
import com.quaverix.android.GUI;
import com.quaverix.components.PM_ProgressDialog;
import com.quaverix.helpers.Debug;
import com.quaverix.model.DataResult;

import java.util.ArrayList;

public class SearchTask extends AsyncTask<Void, SearchResultObject, Void> {
	private Context context;
	/**
	 * Caught in the background step and read in onPostExecute, where it selects the error path
	 * over the result path.
	 */
	private Exception e;
	private PM_ProgressDialog progressDialog;
	private DataResult dataResult;
	
	/**
	 * Set by the first progress update, so onPostExecute knows whether entries were already added
	 * one by one.
	 */
	private boolean foundSomething;
	private String whatToFind;
	private FindActivity.SearchType searchType;
	
	private ArrayList<SearchResultObject> returnList;
	
 	public SearchTask(Context context, String whatToFind, FindActivity.SearchType searchType){
 		this.context = context;
 		this.whatToFind = whatToFind;
 		this.searchType = searchType;
 		this.foundSomething = false;
 		returnList = new ArrayList<SearchResultObject>();
	}
 	
     @Override
    protected void onPreExecute() {
         // Shown before the background work starts; it is dismissed on the first published entry
         // or in onPostExecute.
         progressDialog = PM_ProgressDialog.show(context, context.getString(R.string.please_wait), context.getString(R.string.searching), true, false, null, R.drawable.icon_spinner);
    }
 
 
    @Override
    protected Void doInBackground(Void... params) {
 
        try {
    		if (searchType.equals(FindActivity.SearchType.ACTOR)){
    			
    			dataResult = DataTransceiver.searchActor(whatToFind);
    		} else if (searchType.equals(FindActivity.SearchType.MOVIE)){
    			dataResult = DataTransceiver.searchMovie(whatToFind);
    		}
    		// A failed result leaves returnList as the empty list from the constructor, and
    		// onPostExecute shows the error message.
    		if (dataResult.isOK()) {
    			returnList = (ArrayList<SearchResultObject>) dataResult.getData();
    			if (returnList.isEmpty()){
    				try {
						// With no results, the task waits one panel animation duration before it
						// finishes.
						Thread.sleep( context.getResources().getInteger(R.integer.panel_anim_speed) );
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
    			} else {
    				// Details are loaded and published per entry, so the list fills progressively
    				// instead of waiting for every detail call.
    				for (SearchResultObject sro : returnList){
        				if (searchType.equals(FindActivity.SearchType.ACTOR)){
        					DataTransceiver.getActorDetails((Actor) sro);
        				} else if (searchType.equals(FindActivity.SearchType.MOVIE)){
        					DataTransceiver.getMovieDetails((Movie) sro);
        				}
        				publishProgress(sro);
        			}
    			}

    		}
		} catch (Exception e) {
			e.printStackTrace();
			// Kept instead of rethrown, so the UI-thread callback can show it.
			this.e = e;
		}
			
			return null;



 
    }
     @Override
     protected void onProgressUpdate(SearchResultObject... sro){
    	 super.onProgressUpdate(sro);
    	 SearchResultObject object = sro[0];
		// Only the first update dismisses the dialog, and it marks that results were streamed.
		if (foundSomething == false){
			foundSomething = true;
			progressDialog.dismiss();
		}
		if (!isCancelled()){
			((ColumnActivity) context).addToList(searchType, object);
		}

     }
 
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (e != null) {
			e.printStackTrace();
			GUI.showError(context, e.getMessage());
			Debug.Log.i(this.getClass().getName() + " exception", e.getMessage());
		} else {
			if (dataResult.isOK()) {
				// This branch is reached only when no entry was published, which in practice means
				// the list was empty.
				if (foundSomething == false)
					((ColumnActivity) context).showListAtOnce(searchType, returnList);
				
			} else {
					GUI.showError(context, dataResult.getErrorMessage());
					Debug.Log.i(this.getClass().getName() + " error", dataResult.getErrorMessage());
				}
			}
    }
}
