/*
 * A two-row action popup that runs in one of two modes chosen at construction. In device mode
 * (isMode true), both rows are shown, labelled for adding a device and for scene settings, and
 * taps report Integer type 1 or 2. Otherwise setListener relabels the first row from type, and a
 * tap reports the String code with its text and the item position. Every tap dismisses the popup.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;

import java.util.HashMap;
import java.util.Map;

public class RevokePopupWindow extends PopupWindow {

	
	private TextView textView;
	private TextView textTow;
	private Context context;
	private int itemPosition;
	private String type;//1为撤销，2为删除
	private boolean isMode;
	private OnItemListener itemListener;
	/**
	 * Compared with equals, so any String holding "1" counts as revoke, and any other value is
	 * handled as delete.
	 */
	public static String REVOKE_CODE = "1";
	public static String DELETE_CODE = "2";
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.text_one:
				Map<String, Object> map = new HashMap<String, Object>();
				// In device mode the type is an Integer, elsewhere a String, so receivers must
				// handle both forms.
				if (isMode) {
					map.put("type", 1);
				}else{
					// type must have been set through setListener before this row is tapped,
					// because equals is called on it.
					if (type.equals(REVOKE_CODE)) {
						map.put("type", REVOKE_CODE);
						map.put("text", "撤回");
					}else{
						map.put("type", DELETE_CODE);
						map.put("text", "删除");
					}
					map.put("position", itemPosition);
				}
				
				if (itemListener!=null) {
					itemListener.call(map);
				}
				
				dismiss();
				break;
				
			case R.id.text_tow:
				map = new HashMap<String, Object>();
				map.put("type", 2);
				
				if (itemListener!=null) {
					itemListener.call(map);
				}
				
			dismiss();
				break;

			default:
				break;
			}
		}
	};
	
	public RevokePopupWindow(Context  context,boolean isMode){
		this.context = context;
		this.isMode = isMode;
		
		initPP();
	}

	public void setListener(OnItemListener itemListener,int itemPosition,String type){
		this.itemListener = itemListener;
		this.itemPosition = itemPosition;
		// In device mode type is ignored and the labels set by initPP stay; otherwise type must be
		// non-null.
		if (!this.isMode) {

			this.type = type;
			if (this.type.equals(REVOKE_CODE)) {
				textView.setText("撤销");
			}else{
				textView.setText("删除");
			}
		}
	}



	private void initPP(){
		View view = LayoutInflater.from(context).inflate(R.layout.popup_revoke, null);
		
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);//点击外面消失
		this.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.transparent));
		
		this.setContentView(view);
		textView = (TextView) view.findViewById(R.id.text_one);
		textTow = (TextView) view.findViewById(R.id.text_tow);
		
		textView.setOnClickListener(listener);
		textTow.setOnClickListener(listener);
		
		// Device mode shows the second row and gives the inner layout a gray background.
		if (isMode) {
			textTow.setVisibility(View.VISIBLE);
			textView.setText("添加设备");
			textTow.setText("场景设置");
			
			View layout = view.findViewById(R.id.layout);
			layout.setBackgroundResource(R.mipmap.app_popup_gray);
		}
		
	}
}
