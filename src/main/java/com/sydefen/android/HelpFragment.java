package com.sydefen.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One help page: shows the layout it was created with.
 */
public final class HelpFragment extends Fragment {
	private static final String KEY_CONTENT = "HelpFragment:Content";

	private Integer layoutId;

	public static HelpFragment newInstance(Integer layoutId) {
		final HelpFragment fragment = new HelpFragment();
		fragment.layoutId = layoutId;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
			layoutId = savedInstanceState.getInt(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layoutId, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, layoutId);
	}
}
