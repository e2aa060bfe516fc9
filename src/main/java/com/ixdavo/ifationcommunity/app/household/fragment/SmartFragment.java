/*
 * Fragment that inflates fragment_smart and, once the host activity exists, gives its single
 * MyGridView a MyGridAdapter built with that activity.
 */
package com.ixdavo.ifationcommunity.app.household.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.community.fragment.MyGridAdapter;
import com.ixdavo.ifationcommunity.app.view.MyGridView;

/**
 * 智慧化
 */
public final class SmartFragment extends Fragment {
	/**
	 * Replaced in onCreate by the KEY_CONTENT string when the saved state holds one.
	 */
	private String mContent = "???";
	private MyGridView gridview;

	/**
	 * The same key string that DoorFragment and SafeFragment use.
	 */
	private static final String KEY_CONTENT = "TestFragment:Content";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.fragment_smart, container, false);
		return result;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The lookup waits for onActivityCreated, after onCreateView has returned the layout, so
		// getView() is already set.
		gridview = (MyGridView) getView().findViewById(R.id.gridview);
		gridview.setAdapter(new MyGridAdapter(getActivity()));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the superclass state is saved; nothing is written under KEY_CONTENT.
		super.onSaveInstanceState(outState);
	}
}
