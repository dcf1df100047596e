/*
 * Rechecks a serial key with the server in the background and shows no progress dialog. Exceptions
 * and server errors are only logged, so the current activation state is kept in those cases. A key
 * that the server explicitly rejects makes onPostExecute show the message, deactivate, and clear
 * the stored email and pay key.
 */
package com.sydefen.android.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.sydefen.android.comunication.DataTransceiver;
import com.quaverix.android.GUI;
import com.quaverix.helpers.Activation;
import com.quaverix.helpers.Debug;
import com.quaverix.model.ActivationResult;
import com.quaverix.model.DataResult;

public class ActivationValidatorTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private String serialKey;
	private Exception e;
	private DataResult dataResult;

	public ActivationValidatorTask(Context context, String serialKey) {
		super();

		this.context = context;
        this.serialKey = serialKey;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
		    dataResult = DataTransceiver.activateBySerialKey(serialKey);
		    
		} catch (Exception e) {
			this.e = e;
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (e != null) {
			e.printStackTrace();
			
			Debug.Log.i(getClass().getName() + " exception", e.getMessage());
		} else if(!dataResult.isOK()) {
		    Debug.Log.i(getClass().getName() + " error", dataResult.getErrorMessage());
            
		} else {
			ActivationResult ar = ((ActivationResult) dataResult.getData());

			// A valid key changes nothing and is only logged, whether it was already activated or
			// has just been activated.
			if(ar.isOK()) {
				if(ar.isAlreadyActivated()) {
				    Debug.Log.i("serial key", "valid and already activated");
				} else {
					Debug.Log.i("serial key", "valid but not already activated -> new activation");
				}
			} else {
				GUI.showToast(context, ar.getErrorMessage());
				Activation.deactivate();
				Activation.clearEmail();
				Activation.clearPayKey();
			}
		}
	}
}
