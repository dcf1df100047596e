/*
 * Shows either the cast or the crew of the search result on top of the shared stack as a list.
 * contentId picks which one and survives recreation through the saved state. Any value other than
 * R.string.cast gives the crew.
 */
package com.sydefen.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sydefen.android.adapters.CastAdapter;
import com.sydefen.android.helpers.AppStatic;
import com.sydefen.android.model.Cast;
import com.sydefen.android.model.SearchResultObject;

import java.util.ArrayList;

public final class CCFragment extends Fragment {
	private Integer layoutId = R.layout.list;
	private Integer contentId = R.string.cast;

	private static final String KEY_CONTENT = "CCFragment:Content";

	private ListView lv_list;

	public static CCFragment newInstance(Integer contentId) {
		final CCFragment fragment = new CCFragment();
		// Set as a field rather than through arguments, so onSaveInstanceState and onCreate carry
		// it across recreation.
		fragment.contentId = contentId;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
			contentId = savedInstanceState.getInt(KEY_CONTENT);
		}
	}

	/**
	 * Static, so every instance shares it; each onCreateView replaces it with its own cast or crew
	 * list.
	 */
	private static ArrayList<Cast> list = new ArrayList<Cast>();

	private void refreshList() {
		CastAdapter adapter = (CastAdapter) lv_list.getAdapter();
		// No adapter exists when the stack was empty at view creation, so there is then nothing to
		// refresh.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(layoutId, null);
		lv_list = (ListView) view.findViewById(android.R.id.list);

		SearchResultObject sro = AppStatic.peekSROFromStack();
		// With an empty stack the list gets no adapter and stays empty.
		if (sro != null) {
			list = (contentId == R.string.cast) ? sro.getCast() : sro.getCrew();
			lv_list.setAdapter(new CastAdapter(getActivity(), list));
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CONTENT, contentId);
	}
}
