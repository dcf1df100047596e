/*
 * Finds what two searched titles or names have in common. An ACTOR search type looks up movies for
 * both inputs, and any other type looks up actors. Cast lists are then fetched one result at a
 * time from each list until some pair of results shares a cast member. Each shared cast entry is
 * then downloaded in full and handed to the hosting ColumnActivity. Status strings travel through
 * publishProgress: those starting with the toast prefix become a long toast, and the rest replace
 * the dialog message.
 */
package com.sydefen.android.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sydefen.android.ColumnActivity;
import com.sydefen.android.FindActivity;
import com.sydefen.android.R;
import com.sydefen.android.comunication.DataTransceiver;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Actor;
import com.sydefen.android.model.Cast;
import com.sydefen.android.model.Movie;
import com.sydefen.android.model.SearchResultObject;
import com.quaverix.android.GUI;
import com.quaverix.components.PM_ProgressDialog;
import com.quaverix.helpers.Debug;
import com.quaverix.model.DataResult;

import java.util.ArrayList;

public class CompareTask extends AsyncTask<Void, String, Void> {

    /**
     * onProgressUpdate uses this marker to tell toast messages apart from dialog status text, then
     * strips it.
     */
    private static final String toastPrefix = "toast_";
	private PM_ProgressDialog progressDialog;
	private Context context;
	private String firstInput, secondInput;
	private Exception e;
    /**
     * dataResult1 and dataResult2 hold the two searches. dataResult holds only the latest by-id
     * detail lookup and stays null when no common cast is found.
     */
    private DataResult dataResult1, dataResult2, dataResult;
	private FindActivity.SearchType searchType;
	private ArrayList<SearchResultObject> listData;
	/**
	 * compareResults sets these to the matched pair; they stay null until a match is found, which
	 * decides whether the summary toast is sent.
	 */
	private SearchResultObject sro1, sro2;

	public CompareTask(Context context, String firstInput, String secondInput, FindActivity.SearchType searchType) {
		super();

		this.context = context;
		this.firstInput = firstInput;
		this.secondInput = secondInput;
		this.searchType = searchType;
		
		listData = new ArrayList<SearchResultObject>();
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = PM_ProgressDialog.show(
                context, 
                context.getString(R.string.please_wait), context.getString(R.string.searching), 
                true, false, null, R.drawable.icon_spinner);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
		    publishProgress(context.getString(R.string.searching_for) + " " + firstInput);
		    // The mapping is inverted on purpose: comparing two movies yields common actors, so an
		    // ACTOR search looks up movies, and vice versa.
		    dataResult1 = searchType.equals(FindActivity.SearchType.ACTOR) ? DataTransceiver.searchMovie(firstInput) : DataTransceiver.searchActor(firstInput);
		    
		    if(dataResult1.isOK()) {
		        publishProgress(context.getString(R.string.searching_for) + " " + secondInput);
		        dataResult2 = searchType.equals(FindActivity.SearchType.ACTOR) ? DataTransceiver.searchMovie(secondInput) : DataTransceiver.searchActor(secondInput);
		        
		        if(dataResult2.isOK()) {
		            
			ArrayList<SearchResultObject> list_1 = (ArrayList<SearchResultObject>) dataResult1.getData();
			ArrayList<SearchResultObject> list_2 = (ArrayList<SearchResultObject>) dataResult2.getData();
			
			int result1_size = list_1.size();
			int result2_size = list_2.size();
			int index1 = 0;
			int index2 = 0;
			
			boolean isFinished = false;
			
			// If either search returned nothing, the task ends here with listData empty and
			// dataResult null, so onPostExecute shows an empty list.
			if(result1_size == 0 || result2_size == 0)
	            return null;
			
	        ArrayList<SearchResultObject> growList1 = new ArrayList<SearchResultObject>();
	        ArrayList<SearchResultObject> growList2 = new ArrayList<SearchResultObject>();
			
			// fetch casts one result at a time from each list until a common cast is found
			while(!isFinished) {
			    // The flag is set at the top of a pass, so one more comparison runs on the full
			    // lists before the loop exits.
			    if(index1 == result1_size && index2 == result2_size)
			        isFinished = true;
			    
			        // Each pass adds at most one result from each list, so the lists grow in step.
			        // For example, with 3 and 1 results, pass 1 adds one result from each list,
			        // passes 2 and 3 add only from the first list, and pass 4 sets the flag.
			        if(index1 < result1_size) {
			            SearchResultObject sro1 = ((ArrayList<SearchResultObject>) dataResult1.getData()).get(index1++);
			            
			            publishProgress(sro1.getTitle());
			            
			            // The return value is ignored; intersect later reads each result's cast
			            // through getCast().
			            if(sro1 instanceof Movie)
			                DataTransceiver.getMovieCast((Movie) sro1);
			            else
			                DataTransceiver.getActorCast((Actor) sro1);
			            growList1.add(sro1);
			        }
			    
			        if(index2 < result2_size) {
			            SearchResultObject sro2 = ((ArrayList<SearchResultObject>) dataResult2.getData()).get(index2++);
			            
			            publishProgress(sro2.getTitle());
	                    
	                    if(sro2 instanceof Movie)
	                        DataTransceiver.getMovieCast((Movie) sro2);
	                    else
	                        DataTransceiver.getActorCast((Actor) sro2);
	                    growList2.add(sro2);
			        }
			    
                publishProgress(context.getString(R.string.comparing));
                
                // Every pass re-compares the whole accumulated lists, not only the entries added
                // in this pass.
                ArrayList<Cast> commonCasts = compareResults(growList1, growList2);
                
                // if common cast was found
                if(!commonCasts.isEmpty()) {
                    // get all necessary data for the same cast
                    if(searchType.equals(FindActivity.SearchType.ACTOR))
                        for(Cast c : commonCasts) {
                            dataResult = DataTransceiver.getActorById(c.getId());
                            Actor a = (Actor) dataResult.getData();
                            listData.add(a);
                            publishProgress(a.getName());
                        }
                    else if(searchType.equals(FindActivity.SearchType.MOVIE))
                        for(Cast c : commonCasts) {
                            dataResult = DataTransceiver.getMovieById(c.getId());
                            Movie m = (Movie) dataResult.getData();
                            listData.add(m);
                            publishProgress(m.getTitle());
                        }
                    
                    // quit comparing
                    isFinished = true;
                }
			}
			
			// These are the fields set by compareResults, not the loop locals, so the summary
			// toast is sent only when a match was found.
			if(sro1 != null && sro2 != null) {
			    String compareResult = context.getString(R.string.compare_result_of);
			    String and = context.getString(R.string.and);
			    
			    publishProgress(toastPrefix + compareResult + " " + sro1.getTitle() + " " + and + " " + sro2.getTitle());
			}
			}
			}
			
		} catch (Exception e) {
			this.e = e;
		}

		return null;
	}
	
	@Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        // Only the first value is read; every publishProgress call in this class passes exactly
        // one string.
        String message = values[0];
        
        if(message.startsWith(toastPrefix)) {
            // replaceAll treats the prefix as a regular expression. The prefix has no special
            // characters, so every occurrence is removed, including any inside a title.
            message = message.replaceAll(toastPrefix, "");
            GUI.showToast(context, message, Toast.LENGTH_LONG);
        }
        else
            progressDialog.setMessage(message);
    }

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		progressDialog.dismiss();

		// This order means dataResult2 is only read after dataResult1 succeeded, which is the only
		// case in which the second search ran.
		if (e != null) {
			e.printStackTrace();
			GUI.showError(context, e.getMessage());
			
			Debug.Log.i(getClass().getName() + " exception", e.getMessage());
		} else if(!dataResult1.isOK()) {
		    GUI.showError(context, dataResult1.getErrorMessage());
            
            Debug.Log.i(getClass().getName() + " error 1", dataResult1.getErrorMessage());
        } else if(!dataResult2.isOK()) {
            GUI.showError(context, dataResult2.getErrorMessage());
            
            Debug.Log.i(getClass().getName() + " error 2", dataResult2.getErrorMessage());
        } else if(dataResult != null && !dataResult.isOK()) {
            GUI.showError(context, dataResult.getErrorMessage());
            
            Debug.Log.i(getClass().getName() + " error", dataResult.getErrorMessage());
		} else if(!isCancelled()) {
            ((ColumnActivity) context).showListAtOnce(searchType, listData);
		}
	}
	
	/**
     * 
     * @param data
     * @param data2
     * @return common array of movie/actor cast array
     */
    private ArrayList<Cast> compareResults(ArrayList<SearchResultObject> data, ArrayList<SearchResultObject> data2) {
        // Scans pairs in list order and returns the first non-empty intersection. Both matched
        // objects are recorded in the sro1 and sro2 fields and passed to
        // AppStatic.updateACListAndStore. If no pair matches, the result is an empty list.
        ArrayList<Cast> intersect = new ArrayList<Cast>();
        
        if(!data.isEmpty() && !data2.isEmpty()) {
            // loop through first list
            for(SearchResultObject sro : data) {
                // loop through second list
                for(SearchResultObject sro2 : data2) {
                    // if objects weren't same objects 
                    if(!sro.getId().equals(sro2.getId())) {
                        // Pairs with equal ids are skipped, because one object compared with
                        // itself would share its entire cast.
                        intersect = intersect(sro, sro2);
                        
                        // common cast was found
                        if(!intersect.isEmpty()) {
                            this.sro1 = sro;
                            this.sro2 = sro2;

                            AppStatic.updateACListAndStore(sro);
                            AppStatic.updateACListAndStore(sro2);
                            
                            return intersect;
                        }
                    }
                    
                }
            }
        }
        
        return intersect;
    }

    /**
     * 
     * @param sro
     * @param sro2
     * @return common array between two arrays
     */
    private ArrayList<Cast> intersect(SearchResultObject sro, SearchResultObject sro2) {
        // Adds c1 once for every matching id pair, so repeated ids repeat in the result. For
        // example, casts [1,2] and [2,2] give [2,2].
        ArrayList<Cast> returnList = new ArrayList<Cast>();
        
        // loop trough first list
        for(Cast c1 : sro.getCast()) {
            // loop trough second list
            for(Cast c2 : sro2.getCast()) {
                // if cast IDs are equal
                if(c1.getId().equals(c2.getId()))
                    returnList.add(c1);
            }
        }
        
        return returnList;
    }
}
