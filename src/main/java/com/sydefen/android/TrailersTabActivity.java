/*
 * Shows a list whose view sits in a static field, so TrailersActivity can set its adapter through
 * updateData.
 */
package com.sydefen.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class TrailersTabActivity extends Activity {
	private static ListView lv_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		lv_list = (ListView) findViewById(android.R.id.list);
	}

	/**
	 * onCreate must have run first.
	 */
	public static void updateData() {
		lv_list.setAdapter(TrailersActivity.adapter);
	}
}
