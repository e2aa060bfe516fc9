/*
 * Shows a menu popup inflated from a layout supplied by the caller, which must contain
 * btn_passcard, btn_black, btn_complaint and btn_add_idcard. The pass-card and blacklist buttons
 * report RES_PASSCARD or RES_BLACK to the OnResultListener and close the popup. The complaint
 * button opens a confirmation dialog and shows a toast when that dialog returns 0.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;

public class MyPopupWindow extends PopupWindow
{
	private View mMenuView;
	private Button btn_passcard, btn_black;
	private Button btn_complaint;

	public static final int RES_PASSCARD = 1;
	public static final int RES_BLACK = 3;

	/**
	 * onResultListener must be non-null, because onResult calls it directly.
	 */
	public MyPopupWindow(final Activity context, View.OnClickListener itemsOnClick,
			int res, boolean canHideIdCardButton,final  OnResultListener onResultListener)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(res, null);
		int h =  context.getWindowManager().getDefaultDisplay().getHeight();
		int w =  context.getWindowManager().getDefaultDisplay().getWidth();

		btn_passcard = (Button) mMenuView.findViewById(R.id.btn_passcard);
		btn_passcard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onResult(onResultListener, RES_PASSCARD);
			}
		} );
		btn_black = (Button) mMenuView.findViewById(R.id.btn_black);
		btn_black.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				onResult(onResultListener, RES_BLACK);
			}
		});
		btn_complaint = (Button) mMenuView.findViewById(R.id.btn_complaint);
		btn_complaint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				TwoBtnDialogFrag dialog = new TwoBtnDialogFrag(context, R.mipmap.complain_bg, new OnResultListener(){

					@Override
					public void onCall(int result, Object args) {
						if(result == 0){
							Tools.showToast(context, "已提交您的投诉");
						}
						
					}
					
				});
				dialog.showDialog();
			}
		});
		

		this.setContentView(mMenuView);
		// One third of the screen width plus 20 px; a 1080-pixel screen gives 380 px.
		this.setWidth(w/3+20);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.dialog_bg2));
		
		// When canHideIdCardButton is true, the add-ID-card button is set to GONE and takes no
		// space; when false, it is shown.
		hideViews(canHideIdCardButton);
	}

	private void hideViews(boolean canHideIdCardButton)
	{
		if(canHideIdCardButton){
			mMenuView.findViewById(R.id.btn_add_idcard).setVisibility(View.GONE);
		}else{
			mMenuView.findViewById(R.id.btn_add_idcard).setVisibility(View.VISIBLE);
		}
		
		
	}

	/**
	 * Reports the code with an empty String argument, then dismisses, so every reporting button
	 * closes the popup after the callback returns.
	 */
	private void onResult(OnResultListener listener, int result)
	{
		listener.onCall(result, "");
		this.dismiss();	
		
	}



}
