/*
 * Lists dial-pad search results as one text row per contact, showing the card name when it is
 * non-empty and the show name otherwise. The list arrives only through setList, which ignores
 * null. Until a list is set, contacts is null, so setList has to be called before the list view
 * asks for a count.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.IntellegenceSearchBean;

import java.util.List;

/**
 * 拨号键盘显示联系人
 */
public class DialLogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<IntellegenceSearchBean.ContactsParams> contacts;

	public DialLogAdapter(Context context){
		this.inflater=LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list, not a copy, and refreshes; null leaves the current list in place.
	 */
	public void setList(List<IntellegenceSearchBean.ContactsParams> list){
		if(list!=null){
			this.contacts=list;
			notifyDataSetChanged();
		}
	}


	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Null parent means layout parameters on the row's root in XML are not applied.
			convertView = inflater.inflate(R.layout.item_list_dialog, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// equals is called on the card name, so it must be non-null. An empty card name falls back
		// to show_name, e.g. card name "" with show_name B displays B.
		if(!contacts.get(position).getCardname().equals("")){
			holder.textView.setText(contacts.get(position).getCardname());
		}else{
			holder.textView.setText(contacts.get(position).getShow_name());
		}

		return convertView;
	}

	private class ViewHolder {
		TextView textView;
	}
}
