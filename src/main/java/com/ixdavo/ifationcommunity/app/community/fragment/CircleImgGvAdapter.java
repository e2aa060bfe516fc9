/*
 * Grid adapter that shows ShortcutList entries as a round avatar, a user name and an optional
 * delete icon. setList swaps the data and the delete-mode flag together, then refreshes the grid.
 * A tap on a delete icon passes that entry's id, not its position, to the OnItemListener given at
 * construction. Child views come through BaseViewHolder, so each recycled cell keeps its own
 * lookup cache in its tag.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.db.model.ShortcutList;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.widget.CircleImageView;

import java.util.List;

public class CircleImgGvAdapter extends BaseAdapter {

	private Context mContext;
	@SuppressWarnings("deprecation")
	private List<ShortcutList> list;
	/**
	 * When true, every cell shows its delete icon; it changes only through setList.
	 */
	private boolean isShow=false;
	private OnItemListener itemListener;

	@SuppressWarnings("deprecation")
	public CircleImgGvAdapter(Context mContext,OnItemListener itemListener) {
		this.mContext = mContext;
		this.itemListener = itemListener;
	}

	@SuppressWarnings("deprecation")
	public void setList(List<ShortcutList> list,boolean isshow) {
		this.list = list;
		this.isShow = isshow;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// Before setList is first called the list is null, so the grid shows no cells instead of
		// failing.
		if (list != null && list.size() > 0) {
			return list.size();
		} else {
			return 0;
		}
	}

	@Override
	public ShortcutList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_cilcleitem, parent, false);
		}
		TextView          tvName    = BaseViewHolder.get(convertView, R.id.tv_name);
		CircleImageView   circleImg = BaseViewHolder.get(convertView, R.id.civ_head);
		ImageView 		  delete    =BaseViewHolder.get(convertView,R.id.img_delete);

		if (isShow){
			delete.setVisibility(View.VISIBLE);
		}else{
			delete.setVisibility(View.GONE);
		}

		// The listener is rebound on every bind so a recycled cell reports the entry it now shows;
		// it reads list when tapped.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int  position1=list.get(position).getId();
				itemListener.call(position1);
			}
		});

		// A null head image with type "0" gives the guard icon, and a null head image with any
		// other or null type gives test_adai. Any non-null head image gives the kefu icon; the
		// head image value itself is never loaded.
		if (list.get(position).getHead_img()==null){
			if (list.get(position).getType()!=null&&list.get(position).getType().equals("0")){
				circleImg.setImageResource(R.mipmap.guard);
			}else{
				circleImg.setImageResource(R.mipmap.test_adai);
			}
		}else{
			circleImg.setImageResource(R.mipmap.kefu);
		}

		tvName.setText(list.get(position).getUser_name());

		return convertView;
	}


}
