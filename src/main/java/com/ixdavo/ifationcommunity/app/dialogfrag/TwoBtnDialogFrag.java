/*
 * Builds a two-button confirmation dialog on top of BaseDialgFrag. Construction inflates
 * tow_btn_dialog, applies the given background resource, the optional gravity and the content
 * text, and wraps the view in a title-less BaseDialgFrag. showDialog shows it through the
 * context's support fragment manager, so the context has to be a FragmentActivity. Accept reports
 * 0 and cancel reports -1 to OnResultListener, and each then dismisses the dialog.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.telbetia.common.listener.OnNoDoubleClickListener;

public class TwoBtnDialogFrag {
	private Button btn_accept;
	private Button btn_cancle;
	private TextView tv_content;
	private Context context;
	private BaseDialgFrag baseDialgFrag;
	private BtnOnclickListener onclickListener = new BtnOnclickListener();
	private String content = "";
	private String accept = "";
	private OnResultListener resultListener;
	private Integer gravity;

	public TwoBtnDialogFrag(Context context, int btnType, OnResultListener resultListener) {
		mainVoid(context, btnType, resultListener);
	}

	public TwoBtnDialogFrag(Context context, int btnType, String content, Integer gravity, OnResultListener resultListener) {
		// A null content keeps the default "". These fields are set before mainVoid because
		// initViews reads them while the view is built.
		if (content != null) this.content = content;
		this.gravity = gravity;
		mainVoid(context, btnType, resultListener);
	}

	private void mainVoid(Context context, int btnType, OnResultListener resultListener) {
		this.context = context;
		this.resultListener = resultListener;
		baseDialgFrag = new BaseDialgFrag(getContentView(btnType), null, "");
	}

	private View getContentView(int btnType) {
		View view = LayoutInflater.from(context).inflate(R.layout.tow_btn_dialog, null);
		// btnType is used as a drawable or colour resource id for the ll_dialog background, not as
		// a count or mode.
		view.findViewById(R.id.ll_dialog).setBackgroundResource(btnType);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		btn_accept = (Button) view.findViewById(R.id.btn_accept);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		// A null gravity, as with the three-argument constructor, keeps the gravity from the
		// layout.
		if (gravity != null)
			tv_content.setGravity(gravity);
		// Lets long content scroll inside the TextView instead of being cut off.
		tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		btn_accept.setOnClickListener(onclickListener);
		btn_cancle.setOnClickListener(onclickListener);
		tv_content.setText(content);
	}

	public void showDialog() {
		// The cast throws if context is not a FragmentActivity; this method catches no exception.
		baseDialgFrag.show(((FragmentActivity) context).getSupportFragmentManager(), "call custom service");
	}

	public void setCancelable(boolean cancelable) {
		baseDialgFrag.setCancelable(cancelable);
	}

	public void dismiss() {
		baseDialgFrag.dismiss();
	}

	private class BtnOnclickListener extends OnNoDoubleClickListener {
		@Override
		public void onNoDoubleClick(View v) {
			switch (v.getId()) {
				case R.id.btn_accept:
					// The listener runs before dismissal, so it is called while the dialog is
					// still attached.
					resultListener.onCall(0, "");
					baseDialgFrag.dismiss();
					break;
				case R.id.btn_cancle:
					resultListener.onCall(-1, "");
					baseDialgFrag.dismiss();
					break;
			}
		}
	}
}
