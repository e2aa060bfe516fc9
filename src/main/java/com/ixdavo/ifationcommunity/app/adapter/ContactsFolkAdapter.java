/*
 * Binds a list of contact detail beans to list rows that show a display name marked as a 家园号
 * contact, the nickname, and an avatar loaded by username. Each row wires two buttons. The message
 * button clears the unread count for the contact's upper-cased, trimmed phone and opens
 * ConversationActivity with that value as friendSipId. The call button hands the username to the
 * OnItemListener given at construction. The message button is set invisible on every bind, so the
 * call button is the one a user can tap.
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
import com.ixdavo.ifationcommunity.widget.CircleImageView;
import com.util.http.MyImageDownLoader;

import java.util.List;
import java.util.Locale;

/**
 * description：通信录-家园号联系人适配器
 */
public class ContactsFolkAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; null or an empty list makes getCount report zero rows.
	 */
	private List<ContactsListBean.ContactsDataBean.ContactsDetailBean> folkBean = null;
	private Activity context;
	private OnItemListener itemListener;

	public ContactsFolkAdapter(Activity context, List<ContactsListBean.ContactsDataBean.ContactsDetailBean> folkBean,
			OnItemListener itemListener) {
		super();
		this.context = context;
		this.folkBean = folkBean;
		this.itemListener = itemListener;
	}

	@Override
	public int getCount() {
		if (folkBean != null && folkBean.size()>0) {
			return folkBean.size();
		}
		return 0;
	}

	@Override
	public ContactsListBean.ContactsDataBean.ContactsDetailBean getItem(int position) {
		return folkBean.get(position);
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
			// Inflated with a null parent, so layout parameters declared on the row's root in XML
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_contactsfolk, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ContactsListBean.ContactsDataBean.ContactsDetailBean bean = getItem(position);

		// The suffix is appended to every name, e.g. show name A is displayed as A (家园号).
		holder.item_name.setText(bean.getShow_name()+" (家园号)");
		holder.item_nick.setText("昵称："+bean.getNickname());

		MyImageDownLoader.instance().imageLoader(bean.getUsername(),holder.item_head,R.mipmap.ic_launcher,1);
		//设置发短信
		holder.item_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Locale.US keeps the upper-casing independent of the device language, so the same
				// contact always yields the same key.
				String userName = bean.getPhone().toUpperCase(Locale.US).trim();
				// Resets this contact's unread count to 0 under the same string that is then
				// passed as friendSipId.
				MessageListener.saveMsgHistoryListUnread(context, userName, 0);
				Intent i=new Intent(context, ConversationActivity.class);
				i.putExtra("friendSipId", userName);
				context.startActivity(i);
			}
		});
		// Runs on every bind, after the listener is attached, so recycled rows keep the button
		// hidden too.
		holder.item_message.setVisibility(View.INVISIBLE);
		//设置呼叫
		holder.item_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call uses the username, while messaging uses the phone.
				String sip = bean.getUsername();
				itemListener.call(sip);
			}
		});

		return convertView;
	}

	/**
	 * description：tag标识
	 */
	private  class ViewHolder {
		private CircleImageView item_head;
		private TextView item_nick;
		private TextView item_name;
		private ImageView item_message;
		private ImageView item_call;
		

		/**
		 * Each child is looked up once at inflation; getView later gets these references back
		 * through the row's tag.
		 */
		public ViewHolder(View view) {
			item_head = (CircleImageView) view.findViewById(R.id.item_head);
			item_name = (TextView) view.findViewById(R.id.item_name);
			item_nick = (TextView) view.findViewById(R.id.item_nick);
			item_message = (ImageView) view.findViewById(R.id.item_message);
			item_call = (ImageView) view.findViewById(R.id.item_call);
		}
	}

}
