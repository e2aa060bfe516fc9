/*
 * Shows a title-less dialog inflated from dialogfrag_changepassword whose only wired control,
 * pw_dialog_ensure, closes it; nothing in the layout is read or returned.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ixdavo.ifationcommunity.R;

public class ChangePWDialg extends DialogFragment {
	private View layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.dialogfrag_changepassword, container, false);
		initViews();
		return layout;
	}

	private void initViews() {
		// Removes the window title bar so only the inflated layout shows.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		layout.findViewById(R.id.pw_dialog_ensure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
