/*
 * Popup window whose content is the popup_common layout. Clicks on its list go to the listener
 * given in the constructor. The popup sizes itself to its content, takes focus and closes when the
 * user touches outside it.
 */
package com.ixdavo.ifationcommunity.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdavo.ifationcommunity.R;

/**
 * @说明: 应用通用PopupWindow
 *
 */

public class CommonPP extends PopupWindow {

	private Context context;
	private AdapterView.OnItemClickListener itemClickListener;
	private int itemPosition;
	private ListView listView;

	public CommonPP(Context context, AdapterView.OnItemClickListener itemClickListener) {
		this.context = context;
		this.itemClickListener = itemClickListener;
		initPP();
	}


	private void initPP() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_common, null);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.transparent));
		setContentView(contentView);
		// The layout must contain a ListView with id common_pp_lv; otherwise the lookup returns
		// null and setting the listener throws.
		listView = (ListView) contentView.findViewById(R.id.common_pp_lv);
		listView.setOnItemClickListener(itemClickListener);
	}

}
