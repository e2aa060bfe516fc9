/*
 * Shows message center rows, each with a title, content and time, in a ListView backed by a list
 * of MsgCenterBean. Both constructors end by calling initData, which clears the list and refills
 * it with four fixed entries: one service message of type 0 followed by three type 1 entries.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.MsgCenterBean;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterAdapter extends BaseAdapter {

	private Context context;
	private List<MsgCenterBean> msgCenterBeans = new ArrayList<MsgCenterBean>();

	public MsgCenterAdapter(Context context) {
		this.context = context;
		initData();
	}

	/**
	 * The passed list is kept as given and is then cleared and refilled by initData, so whatever
	 * it held is dropped and the caller's list now holds the four fixed entries.
	 */
	public MsgCenterAdapter(Context context, List msgCenterBeans) {
		this.context = context;
		this.msgCenterBeans = msgCenterBeans;
		initData();
	}


	@Override
	public int getCount() {
		return msgCenterBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return msgCenterBeans.get(position-1).getType();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
		// takes its holder back from the tag, so the view lookups happen once per view.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_msgcenter, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.msg_title.setText(msgCenterBeans.get(position).getTitle());
		holder.msg_content.setText(msgCenterBeans.get(position).getContent());
		holder.msg_time.setText(msgCenterBeans.get(position).getTime());

		return convertView;
	}

	private class ViewHolder {
		private ImageView msg_img;
		private TextView msg_counts;
		private TextView msg_title;
		private TextView msg_time;
		private TextView msg_content;

		ViewHolder(View convertView) {
			msg_img = (ImageView) convertView
					.findViewById(R.id.msg_img);
			msg_counts = (TextView) convertView
					.findViewById(R.id.msg_counts);
			msg_title = (TextView) convertView
					.findViewById(R.id.msg_title);
			msg_time = (TextView) convertView
					.findViewById(R.id.msg_time);
			msg_content = (TextView) convertView
					.findViewById(R.id.msg_content);
		}
	}

	/**
	 * Rebuilds the list in place. The first loop creates all four beans before any is indexed, so
	 * get(0) to get(3) are valid.
	 */
	private void initData() {
		msgCenterBeans.clear();
		for (int i = 0; i < 4; i++) {
			msgCenterBeans.add(new MsgCenterBean());
		}
		msgCenterBeans.get(0).setTitle("服务消息");
		msgCenterBeans.get(0).setContent("很高兴为您服务，请尽快支付。");
		msgCenterBeans.get(0).setTime("11:11");
		msgCenterBeans.get(0).setUrl("http://sdasdasd");
		msgCenterBeans.get(0).setType(0);
		for (int i = 1; i < 4; i++) {
			msgCenterBeans.get(i).setTitle("黄师傅");
			msgCenterBeans.get(i).setContent("很高兴为您服务，正在路上！");
			msgCenterBeans.get(i).setTime("12:12");
			msgCenterBeans.get(i).setUrl("http://sdasdasd");
			msgCenterBeans.get(i).setType(1);
		}
	}
}
