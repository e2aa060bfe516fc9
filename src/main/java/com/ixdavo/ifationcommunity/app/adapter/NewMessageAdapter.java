/*
 * Shows a call history list in which each ConversationDetailParams row is an outgoing or incoming
 * audio, video or group call. The item's type serves as the view type, so getView inflates a
 * sent-call layout for outgoing types and a received-call layout for incoming ones. It caches the
 * head, name and content views in a ViewHolder tag, then fills in the call label, the caller name
 * and the call date. Outgoing rows name the caller 我, and incoming rows use the showName given to
 * the constructor.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.ChatPassCardBean;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class NewMessageAdapter extends BaseAdapter {
	private Context context;
	private List<ConversationDetail.ConversationDetailParams> list;
	private LayoutInflater inflater;
	private String showName;


	/**
	 * Call kinds as stored in each item's type: 1, 2 and 6 are outgoing, and 3, 4 and 5 are
	 * incoming.
	 */
	public static final int TYPE_AUDIO_CALL = 1;
	public static final int TYPE_VIDEO_CALL = 2;
	public static final int TYPE_AUDIO_INCALL = 3;
	public static final int TYPE_VIDEO_INCALL = 4;
	public static final int TYPE_GROUP_INCALL = 5;
	public static final int TYPE_GROUP_CALL = 6;

	private Map<String, Timer> timers = new Hashtable<String, Timer>();


	
	public NewMessageAdapter(Context context, List<ConversationDetail.ConversationDetailParams> list, String showName) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.showName = showName;
		this.list = list;
	}


	/**
	 * The old list is cleared before the reference is swapped, so any other holder of it sees it
	 * emptied. Passing the list the adapter already holds would leave the adapter with no rows.
	 */
	public void setList(List<ConversationDetail.ConversationDetailParams> list) {
		this.list.clear();
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ConversationDetail.ConversationDetailParams getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		ConversationDetail.ConversationDetailParams item = getItem(position);
		if (item != null) {
			return item.getType();
		}
		return -1;
	}
	
	public static class ViewHolder {
		ImageView iv;
		TextView tv;
		TextView timeLength, size;
		ProgressBar pb;
		ImageView staus_iv;
		ImageView head_iv;
		ImageView playBtn;
		TextView tv_userId;
		ImageView iv_read_status;
		ImageView iv_chat_key;
		LinearLayout ll_container;
		TextView tv_file_name;
		TextView tv_file_size;
		TextView tv_file_download_state;
		LinearLayout container_status_btn;
		TextView tv_ack;
		TextView tv_delivered;
		TextView tv_xq_name;
		TextView tv_sender;
		TextView tv_time;
		TextView tv_remark;
		CircleImageView civ_sender_img;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ConversationDetail.ConversationDetailParams item = getItem(position);
		int type = getItemViewType(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_AUDIO_CALL:
			case TYPE_VIDEO_CALL:
			case TYPE_GROUP_CALL:
				convertView = inflater.inflate(
						R.layout.row_sent_voice_call, null);
				break;
			case TYPE_AUDIO_INCALL:
			case TYPE_VIDEO_INCALL:
			case TYPE_GROUP_INCALL:
				convertView = inflater.inflate(
						R.layout.row_received_voice_call, null);
				break;
			
			default:
				break;
			}
			
			try {
				holder.head_iv = ((ImageView) convertView.findViewById(R.id.iv_userhead));
				holder.tv_userId = ((TextView) convertView.findViewById(R.id.tv_userid));
				holder.tv = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
			} catch (Exception e) {
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The label and name are written on every bind because the view may be recycled from
		// another row with the same layout.
		switch (type) {
		case TYPE_AUDIO_CALL:
			holder.tv.setText("音频呼出");
			holder.tv_userId.setText("我");
			break;
		case TYPE_VIDEO_CALL:
			holder.tv.setText("视频呼出");
			holder.tv_userId.setText("我");
			break;
		case TYPE_AUDIO_INCALL:
			holder.tv.setText("音频呼入");
			holder.tv_userId.setText(showName);
			break;
		case TYPE_VIDEO_INCALL:
			holder.tv.setText("视频呼入");
			holder.tv_userId.setText(showName);
			break;
		case TYPE_GROUP_INCALL:
			holder.tv.setText("对讲呼入");
			holder.tv_userId.setText(showName);
			break;
		case TYPE_GROUP_CALL:
			holder.tv.setText("对讲呼出");
			holder.tv_userId.setText("我");
			break;
		default:
			break;
		}

		// The timestamp view is looked up on every bind rather than cached, and it is set visible
		// each time so it always shows the call date.
		TextView timestamp = (TextView) convertView
				.findViewById(R.id.timestamp);
		// 设置内容
		timestamp.setText(item.getCalldate());
		timestamp.setVisibility(View.VISIBLE);
		return convertView;
	}

	
	@Override
	public int getViewTypeCount() {
		return 8;
	}
	
	/**
	 * Writes a pass card's sender, community name, time line and remark into the holder. The time
	 * line joins the card's month value and start time with a space, then adds " - " and the end
	 * time.
	 */
	private void setPassCardInfo(ViewHolder holder, ChatPassCardBean passCardBean) {
		holder.tv_sender.setText(passCardBean.getSenter());
		holder.tv_xq_name.setText(passCardBean.getXqName());
		holder.tv_time.setText(passCardBean.getYeah_month() + " " + passCardBean.getStartTime() + " - " + passCardBean.getEndTime());
		holder.tv_remark.setText(passCardBean.getRemark());
	}
}
