/*
 * Binds contact detail beans to rows that show only the remark as the name, with message and call
 * buttons keyed by the contact's housecall value. The message button is hidden on every bind. When
 * tapped, it clears the unread count for the upper-cased, trimmed housecall and opens
 * ConversationActivity with that value as friendSipId, and it does nothing when housecall is null.
 * The call button passes the raw housecall to the OnItemListener given at construction.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.activity.ConversationActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.ContactsListBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.message.MessageListener;

import java.util.List;
import java.util.Locale;

/**
 * description：通信录-家层适配器
 */
public class ContactsHomeAdapter extends BaseAdapter {

	private List<ContactsListBean.ContactsDataBean.ContactsDetailBean> homeBean = null;
	private Activity context;
	private OnItemListener itemListener;

	/**
	 * The list parameter is stored as homeBean by reference, not copied.
	 */
	public ContactsHomeAdapter(Activity context, List<ContactsListBean.ContactsDataBean.ContactsDetailBean> folkBean,
			OnItemListener itemListener) {
		super();
		this.context = context;
		this.homeBean = folkBean;
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		if (homeBean != null && homeBean.size()>0) {
			return homeBean.size();
		}
		return 0;
	}

	@Override
	public ContactsListBean.ContactsDataBean.ContactsDetailBean getItem(int position) {
		return homeBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Null parent means layout parameters on the row's root in XML are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_contactshome, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactsListBean.ContactsDataBean.ContactsDetailBean bean = getItem(position);

		// Only the remark is shown; this row layout has no nickname or avatar.
		holder.item_name.setText(bean.getRemark());
		holder.item_message.setVisibility(View.INVISIBLE);
		//设置发短信
		holder.item_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing housecall makes the tap a no-op instead of opening a conversation with
				// no key.
				if(bean!=null&&bean.getHousecall()!=null){
					// Locale.US keeps the key independent of the device language.
					String userName = bean.getHousecall().toUpperCase(Locale.US).trim();
					MessageListener.saveMsgHistoryListUnread(context, userName, 0);
					Intent i=new Intent(context, ConversationActivity.class);
					i.putExtra("friendSipId", userName);
					context.startActivity(i);	
				}
			}
		});
		//设置呼叫
		holder.item_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the message path, this value is neither upper-cased, trimmed nor
				// null-checked before it reaches the listener.
				String sip = bean.getHousecall();
				itemListener.call(sip);
			}
		});

		return convertView;
	}

	/**
	 * description：tag标识
	 */
	private  class ViewHolder {
		private ImageView item_message;
		private ImageView item_call;
		private TextView item_name;

		/**
		 * Looks up the three child views once; getView reuses them through the row's tag.
		 */
		public ViewHolder(View view) {
			item_message = (ImageView) view.findViewById(R.id.item_message);
			item_call = (ImageView) view.findViewById(R.id.item_call);
			item_name = (TextView) view.findViewById(R.id.item_name);
		}
	}

}
