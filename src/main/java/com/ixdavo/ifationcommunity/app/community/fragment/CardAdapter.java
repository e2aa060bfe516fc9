/*
 * List adapter that renders rows of String arrays in one shared row layout, with the row style
 * fixed by the kind passed to the constructor: kinds 0 and 1 build pass-card rows and kind 2
 * builds COMMUNITYSITUATION rows. Each array is read by index: element 0 is an integer-valued
 * string that picks the button behaviour or is handed to a pop-up, element 1 fills the nickname
 * and element 2 fills the signature or bottom-right text. getView dispatches to one of two
 * builders, which inflate a row on first use, cache its widgets in a ViewHolder tag, and rebind
 * text and click handlers on every call.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.view.ItemsPPWindow;

import java.util.ArrayList;

public class CardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Every array must hold at least three elements, since the builders read indexes 0 to 2; the
	 * list is kept by reference, so later edits appear after notifyDataSetChanged.
	 */
	private ArrayList<String[]>sipAccountURLs ;
	private final int SENDPASSCARD=0;
	private final int GETPASSCARD=1;
	private final int COMMUNITYSITUATION=2;
	/**
	 * Fixed for the adapter's lifetime; a value other than 0, 1 or 2 makes getView return
	 * convertView unchanged, which is null for a fresh row.
	 */
	private int kind;

	public CardAdapter(Context context, ArrayList<String[]> sipAccountURLs, int kind) {
		this.context = context;
		this.sipAccountURLs = sipAccountURLs;
		this.kind=kind;
	}

	@Override
	public int getCount() {
		return sipAccountURLs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only element 0 of the row, as a String.
		return sipAccountURLs.get(position)[0];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (kind==SENDPASSCARD||kind==GETPASSCARD){
			view=getPassCardViews(view,position);
		}else if (kind==COMMUNITYSITUATION){
			view=getCommunitySituationViews(view,position);
		}




		return view;
	}

	private View getCommunitySituationViews(View view, int position) {
		// The new holder is replaced by the cached one whenever the row is recycled.
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.passcardlv_item, null);
			// Colour 0 is fully transparent ARGB.
			view.setBackgroundColor(0);
			// Only the first button is used in this mode; the second is hidden so the shared
			// layout shows a single button.
			holder.setOrDelete = (Button) view.findViewById(R.id.passcardseting1);
			holder.setOrDelete.setVisibility(View.VISIBLE);
			view.findViewById(R.id.passcardseting2).setVisibility(View.GONE);
			holder.tv_nickName= (TextView) view.findViewById(R.id.tv_nickname);
			holder.tv_signature= (TextView) view.findViewById(R.id.tv_signature);
			holder.tv_rightBottom= (TextView) view.findViewById(R.id.tv_rightbottom);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_nickName.setText(sipAccountURLs.get(position)[1]);
		holder.tv_rightBottom.setText(sipAccountURLs.get(position)[2]);
		// Element 0 must parse as an integer or parseInt throws NumberFormatException; for values
		// other than 0, 1 and 2 the button text and listener are left as they were.
		if (Integer.parseInt(sipAccountURLs.get(position)[0])==0){
			holder.tv_signature.setText("");
			// State 0 clears the signature, labels the button as already registered, and a tap
			// only shows a toast.
			holder.setOrDelete.setText("已报名");
			holder.setOrDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context,"跳出弹窗：确定取消报名？",Toast.LENGTH_SHORT).show();
				}
			});
		}else if (Integer.parseInt(sipAccountURLs.get(position)[0])==1){
			holder.tv_signature.setText("");
			holder.setOrDelete.setText("报名");
			holder.setOrDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context,"跳出弹窗：确定报名？",Toast.LENGTH_SHORT).show();
				}
			});
		}else if (Integer.parseInt(sipAccountURLs.get(position)[0]) == 2) {
			// State 2 keeps the button visible but with empty text and no listener, and puts a
			// fixed name in the signature line.
			holder.setOrDelete.setText("");
			holder.setOrDelete.setOnClickListener(null);
			holder.tv_signature.setText("小新");
		}

		return view;
	}

	private View getPassCardViews(View view, int position) {
		ViewHolder holder = new ViewHolder();
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.passcardlv_item, null);
			// The kind decides which of the layout's two buttons becomes setOrDelete; choosing it
			// only at inflate time holds because kind never changes.
			if (kind==SENDPASSCARD){
				holder.setOrDelete = (Button) view.findViewById(R.id.passcardseting1);
				holder.setOrDelete.setVisibility(View.VISIBLE);
				view.findViewById(R.id.passcardseting2).setVisibility(View.GONE);
			}else if (kind==GETPASSCARD){
				holder.setOrDelete = (Button) view.findViewById(R.id.passcardseting2);
				holder.setOrDelete.setVisibility(View.VISIBLE);
				view.findViewById(R.id.passcardseting1).setVisibility(View.GONE);
			}

			holder.tv_nickName= (TextView) view.findViewById(R.id.tv_nickname);
			holder.tv_signature= (TextView) view.findViewById(R.id.tv_signature);
			// tv_rightBottom is not looked up in this mode, so it stays null in these holders.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_nickName.setText(sipAccountURLs.get(position)[1]);
		holder.tv_signature.setText(sipAccountURLs.get(position)[2]);
		// Listeners are set on every bind so a recycled row's button acts on its current position,
		// not the one it was built for.
		if (kind==SENDPASSCARD){
			holder.setOrDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Element 0 is parsed and passed to ItemsPPWindow, which drops down anchored
					// to the tapped button.
					ItemsPPWindow window=new ItemsPPWindow(context,Integer.parseInt(sipAccountURLs.get(position)[0]),ItemsPPWindow.SENDPASSCARD_SETING);
					window.showAsDropDown(v);
				}
			});
		}else if (kind==GETPASSCARD){
			holder.setOrDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(context,"用于删除通行证的按钮,sipAccount="+Integer.parseInt(sipAccountURLs.get(position)[0]),Toast.LENGTH_SHORT).show();
				}
			});
		}



		return view;
	}


	/**
	 * Holds one row's widgets so that recycled rows skip the findViewById calls.
	 */
	private class ViewHolder{
		TextView tv_nickName,tv_signature,tv_rightBottom;
		Button setOrDelete;

	}
}
