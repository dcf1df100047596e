/*
 * Runs an activation request off the UI thread, using either an email and pay key or a serial key,
 * depending on which constructor built the task. onPreExecute shows a spinner dialog.
 * doInBackground stores either the result or the thrown exception in a field. onPostExecute, which
 * AsyncTask runs afterwards on the UI thread, dismisses the dialog and then either shows an error
 * or stores the returned serial key through Activation.
 */
package com.sydefen.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.sydefen.android.ActivationActivity;
import com.sydefen.android.R;
import com.sydefen.android.comunication.DataTransceiver;
import com.quaverix.android.GUI;
import com.quaverix.components.PM_ProgressDialog;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.Debug;
import com.quaverix.model.ActivationResult;
import com.quaverix.model.DataResult;

public class ActivationTask extends AsyncTask<Void, Void, Void> {

    private PM_ProgressDialog progressDialog;
	private Context context;
	private String email, payKey, serialKey;
	private Exception e;
	private DataResult dataResult;
	/**
	 * Selects the DataTransceiver call in doInBackground; it is true only for the email and pay
	 * key constructor.
	 */
	private boolean usingPayPal;

	public ActivationTask(Context context, String email, String payKey) {
		super();

		this.context = context;
		this.email = email;
		this.payKey = payKey;
		this.serialKey = null;
		usingPayPal = true;
	}

	public ActivationTask(Context context, String serialKey) {
	    super();
	    
	    this.context = context;
	    this.email = null;
	    this.payKey = null;
	    this.serialKey = serialKey;
	    usingPayPal = false;
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = PM_ProgressDialog.show(
                context, 
                context.getString(R.string.please_wait), context.getString(R.string.activating), 
                true, false, null, R.drawable.icon_spinner);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
		    if(usingPayPal)
		        dataResult = DataTransceiver.activateUsingPayPal(email, payKey);
		    else
		        dataResult = DataTransceiver.activateBySerialKey(serialKey);
		    
		} catch (Exception e) {
			// The exception is kept rather than rethrown so that onPostExecute, on the UI thread,
			// can report it; it is checked before any result is read.
			this.e = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		progressDialog.dismiss();

		// Checks run in a fixed order: exception, missing result, failed result, then the
		// activation outcome. The cast to ActivationResult is only reached once the earlier
		// branches have ruled out null and failed results.
		if (e != null) {
			e.printStackTrace();
			GUI.showError(context, e.getMessage());
			
			Debug.Log.i(getClass().getName() + " exception", e.getMessage());
		} else if(dataResult == null) {
            GUI.showError(context);
            
        } else if(!dataResult.isOK()) {
		    GUI.showError(context, dataResult.getErrorMessage());
		    
		    Debug.Log.i(getClass().getName() + " error", dataResult.getErrorMessage());
            
        } else {
			ActivationResult ar = ((ActivationResult) dataResult.getData());

            // Both branches take the same three steps: store the returned serial key as active,
            // then clear the stored email and pay key.
            if(ar.isOK()) {
                if(ar.isAlreadyActivated()) {
                    Activation.activate(ar.getSerialKey());
                    Activation.clearEmail();
                    Activation.clearPayKey();
                } else {
                    Activation.activate(ar.getSerialKey());
                    Activation.clearEmail();
                    Activation.clearPayKey();
                }
                
                // Only an ActivationActivity host is refreshed and shown the toast; with any other
                // context the activation is stored without feedback.
                if(context instanceof ActivationActivity) {
                    ((ActivationActivity) context).initActivated(true);
                    
                    // show success message
                    GUI.showToast(context, "Activated with serial key " + ar.getSerialKey());
                }
            } else {
                GUI.showToast(context, ar.getErrorMessage());
            }
        }
	}
}
