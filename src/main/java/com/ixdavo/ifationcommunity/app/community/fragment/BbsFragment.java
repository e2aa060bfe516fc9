/*
 * Fragment that only inflates the fragment_bbs layout; onCreate reads a content string from the
 * saved bundle under KEY_CONTENT when one is present.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavo.ifationcommunity.R;

public final class BbsFragment extends Fragment {

	private static final String KEY_CONTENT = "InterestFragment:Content";

	private String mContent = "???";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both checks are needed: on a first launch the bundle is null, and after a restore the
		// key exists only if a save wrote it; otherwise mContent keeps its default.
		if ((savedInstanceState != null)
				&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mContent = savedInstanceState.getString(KEY_CONTENT);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View              view    = inflater.inflate(R.layout.fragment_bbs, container, false);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
