package com.sydefen.android.tasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

/**
 * Waits while the list panel closes, then finishes the screen again.
 */
public class DelayedCloseTask extends AsyncTask<Void, Void, Void> {

	private Context context;
	private int delay;

	public DelayedCloseTask(Context context, int delay) {
		this.context = context;
		this.delay = delay;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		((Activity) context).finish();
	}
}
