/*
 * A dialog fragment, opened from the sex row in Mine, that inflates the select_sex_dialog layout
 * into a window with no title bar.
 */
package com.ixdavo.ifationcommunity.app.mine;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixdavo.ifationcommunity.R;

public class SelectSexDialog extends DialogFragment {
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.select_sex_dialog, container, false);

		initViews();
		return layout;
	}

	private void initViews() {
		// Called from onCreateView, before the dialog gets its content view; a window feature can
		// only be requested at that point.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public interface PWChangeListener {
		void onPWChangeComplete(String oldPassword, String newPassword);
	}
}
