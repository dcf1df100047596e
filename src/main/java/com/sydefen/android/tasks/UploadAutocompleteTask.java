/*
 * Uploads actor or movie autocomplete data in the background and, on success, rebuilds the
 * matching local autocomplete list. The background step only records the DataResult or the
 * exception. onPostExecute logs any failure. On success it copies the local list, clears it and
 * passes each entry back through AppStatic.updateACList, then stores the list with both flag
 * values.
 */
package com.sydefen.android.tasks;

import android.os.AsyncTask;

import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.helpers.AppStatic;
import com.quaverix.helpers.Debug;
import com.quaverix.helpers.MyApp;
import com.quaverix.model.DataResult;

import java.util.ArrayList;

public class UploadAutocompleteTask extends AsyncTask<Void, Void, Void> {

	private Exception e;
	private DataResult dataResult;
	/**
	 * Selects the actor list when true and the movie list otherwise; it is unboxed in
	 * onPostExecute.
	 */
	private Boolean isActor;
	
    public UploadAutocompleteTask(Boolean isActor) {
		this.isActor = isActor;
	}

	@Override
    protected Void doInBackground(Void... params) {
 
        try {
        	dataResult = DataTransceiver.uploadAutocomplete(isActor);
        	
         } catch (Exception e) {
        	 this.e = e;
         }
        return null;
 
    }
 
    @SuppressWarnings({ "deprecation", "unchecked" })
	@Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
 
        if (e != null) {
			e.printStackTrace();
			Debug.Log.i(this.getClass().getName() + " exception", e.getMessage());
		} else {
			if (dataResult.isOK()) {
				
				MyApp app = MyApp.getInstance();
				ArrayList<String> localList;
				if (isActor)
					localList = app.getACList_actors_Local();
				else
					localList = app.getACList_movies_Local();
					
				// The loop walks a copy because the original is cleared first, so entries are
				// rebuilt starting from an empty list.
				ArrayList<String> clList = (ArrayList<String>) localList.clone();
				localList.clear();
				// re-add every entry from the copy, then store the list
				for (String title : clList){					
					Debug.Log.i("updating from Upload task", title);
					AppStatic.updateACList(title, isActor, false);
					
				}				
				
				// Stored twice, once with each flag value.
				AppStatic.storeList(isActor, true);
				AppStatic.storeList(isActor, false);
				
			} else {
				Debug.Log.i(this.getClass().getName() + " error", dataResult.getErrorMessage());
			}
		}       
    }

}
