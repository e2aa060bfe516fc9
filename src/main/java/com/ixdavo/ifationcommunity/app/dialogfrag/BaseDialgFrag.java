/*
 * Hosts caller-built views inside a shared dialog shell. The constructor keeps a middle view, a
 * bottom view and a title. onCreateView then inflates base_dialog_frag, makes the window
 * background transparent, blocks cancelling by outside touches, applies the title and places the
 * stored views into the ll_content and ll_btns containers. The three public layouts stay null
 * until onCreateView has run.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixdavo.ifationcommunity.R;

public class BaseDialgFrag extends DialogFragment {
	public LinearLayout baseDialogLayout;
	public LinearLayout contentLayout;
	public LinearLayout btnsLayout;
	private View contentView;
	private View btnsView;
	private String title;

	public BaseDialgFrag() {
	}

	/**
	 * @param contentView 中间View，可为null
	 * @param btnsView    底部View，可为null
	 * @param title       标题
	 */
	public BaseDialgFrag(View contentView, View btnsView, String title) {
		this.title = title;
		if (contentView != null) {
			this.contentView = contentView;
		}
		if (btnsView != null) {
			this.btnsView = btnsView;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Rebuilt by the system (rotation, process restore): the views and their listeners were only
		// held in fields and are gone, so the empty dialog is closed instead of shown.
		if (savedInstanceState != null) {
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseDialogLayout = (LinearLayout) inflater.inflate(R.layout.base_dialog_frag, container, false);
		// A transparent window background lets the inflated layout's own background and shape
		// show, with no default dialog frame around it.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().setCanceledOnTouchOutside(false);
		setTitle();
		addViews();
		return baseDialogLayout;
	}

	/**
	 * A null or empty title removes the title bar rather than showing a blank one. The wrappers in
	 * this package pass "", so they get title-less dialogs.
	 */
	private void setTitle() {
		if (title != null && !title.equals("")) {
			getDialog().setTitle(title);
		} else {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	/**
	 * Both containers are looked up even when there is nothing to add, so contentLayout and
	 * btnsLayout are set for callers after onCreateView. A null view just leaves its container
	 * empty.
	 */
	private void addViews() {
		contentLayout = (LinearLayout) baseDialogLayout.findViewById(R.id.ll_content);
		if (contentView != null) {
			contentLayout.addView(contentView);
		}
		btnsLayout = (LinearLayout) baseDialogLayout.findViewById(R.id.ll_btns);
		if (btnsView != null) {
			btnsLayout.addView(btnsView);
		}
	}
}
