/*
 * Fills the DialogHolder shell with a title, content and extra-text block on top and a cancel and
 * accept button row below, and maps taps on them to OnResultListener codes. initView attaches the
 * two inflated rows to dialogLayoutUp and dialogLayoutDown and creates the DefaultDialog around
 * baseDialogLayout. The setters only change views that initView creates. Taps on the content,
 * extra content, accept and cancel views report 1, 2, 3 and 4; the title has the listener but
 * reports nothing.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.dialogfrag.defaultitem.DefaultDialog;
import com.ixdavo.ifationcommunity.app.dialogfrag.defaultitem.DialogHolder;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;

public class TwoBtnDialog extends DialogHolder {
	private LinearLayout childUp;
	private LinearLayout childDown;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_extraContent;
	private Button btn_cancle;
	private Button btn_accept;

	public TwoBtnDialog(Context context, OnResultListener resultListener) {
		super(context, resultListener);
	}

	@Override
	protected void initView() {
		// Each text view gets the same dialogOnclickListener as the buttons, so taps on the text
		// lines can also produce result codes.
		childUp = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialogup_title_content, null);
		tv_title = (TextView) childUp.findViewById(R.id.dialogup_title);
		tv_title.setOnClickListener(dialogOnclickListener);
		tv_content = (TextView) childUp.findViewById(R.id.dialogup_content);
		tv_content.setOnClickListener(dialogOnclickListener);
		tv_extraContent = (TextView) childUp.findViewById(R.id.dialogup_extra_content);
		tv_extraContent.setOnClickListener(dialogOnclickListener);
		dialogLayoutUp.addView(childUp);

		childDown = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialogdown_cancle_accept, null);
		btn_cancle = (Button) childDown.findViewById(R.id.dialogdown_cancle);
		btn_cancle.setOnClickListener(dialogOnclickListener);
		btn_accept = (Button) childDown.findViewById(R.id.dialogdown_accept);
		btn_accept.setOnClickListener(dialogOnclickListener);
		dialogLayoutDown.addView(childDown);

		// This wraps the whole baseDialogLayout and is the dialog that the accept branch in
		// initEvent dismisses.
		defaultDialog = new DefaultDialog(baseDialogLayout);
	}

	public void setTitleText(String titleText) {
		tv_title.setText(titleText);

	}

	public void setContentText(String contentText) {
		tv_content.setText(contentText);

	}

	/**
	 * The extra line is made visible only when text is set here; before that, its visibility comes
	 * from the layout.
	 */
	public void setExtraContentText(String extraContentText) {
		tv_extraContent.setVisibility(View.VISIBLE);
		tv_extraContent.setText(extraContentText);
	}

	public void setAcceptText(String acceptText) {
		btn_accept.setText(acceptText);

	}

	public void setCancleText(String cancleText) {
		btn_cancle.setText(cancleText);

	}

	@Override
	protected void initEvent(int id) {
		// Each code reaches resultListener.onCall with an empty string. Only accept (3) also
		// dismisses the dialog here; cancel (4) reports without dismissing.
		switch (id) {
			case R.id.dialogup_title:
				break;
			case R.id.dialogup_content:
				resultListener.onCall(1, "");
				break;
			case R.id.dialogup_extra_content:
				resultListener.onCall(2, "");
				break;
			case R.id.dialogdown_cancle:
				resultListener.onCall(4, "");
				break;
			case R.id.dialogdown_accept:
				resultListener.onCall(3, "");
				defaultDialog.dismiss();
				break;
			default:
				break;
		}
	}

	public void setContentGravity(int gravity) {
		tv_content.setGravity(gravity);
	}
}
