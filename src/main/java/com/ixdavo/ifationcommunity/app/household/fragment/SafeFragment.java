/*
 * Fragment that inflates fragment_safe and, once the host activity exists, fills its two grids:
 * gridview gets a MyGridAdapterThree and gridview2 a MyGridAdapterFour, both built with that
 * activity.
 */
package com.ixdavo.ifationcommunity.app.household.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.community.fragment.MyGridAdapterFour;
import com.ixdavo.ifationcommunity.app.community.fragment.MyGridAdapterThree;
import com.ixdavo.ifationcommunity.app.view.MyGridView;

/**
 *安防
 */
public final class SafeFragment extends Fragment {
	/**
	 * Replaced in onCreate by the KEY_CONTENT string when the saved state holds one.
	 */
	private String mContent = "???";
	private MyGridView gridview;
	private MyGridView gridview2;

	/**
	 * The same key string that DoorFragment and SmartFragment use.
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
		View result = inflater.inflate(R.layout.fragment_safe, container, false);
		return result;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Views are looked up in onActivityCreated, after onCreateView has returned the inflated
		// layout, so getView() refers to fragment_safe here.
		gridview = (MyGridView) getView().findViewById(R.id.gridview);
		gridview.setAdapter(new MyGridAdapterThree(getActivity()));
		
		gridview2 = (MyGridView) getView().findViewById(R.id.gridview2);
		gridview2.setAdapter(new MyGridAdapterFour(getActivity()));
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Calls only the superclass, so this fragment writes nothing under KEY_CONTENT.
		super.onSaveInstanceState(outState);
	}
}
