/*
 * Feeds a list of notice titles into rows of the mine_notice layout and styles each row by
 * position, so the first stands out and later rows fade. Titles drive the row count and text; the
 * notice details set by setNoticeDetails are only returned by getItem. Because that setter does
 * not notify, the caller sets details first and then calls setContent to redraw.
 */
package com.ixdavo.ifationcommunity.app.Property.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageNotice;

import java.util.ArrayList;
import java.util.List;

public class MineNoticeAdapter extends BaseAdapter{
	
	private ArrayList<String> notice_contents;
	private List<VillageNotice.Detail> details;
	private Context context;

	public MineNoticeAdapter(Context context,ArrayList<String> notice_contents) {
		super();
		this.notice_contents=notice_contents;
		this.context=context;
	}
	
	public void setContent(ArrayList<String> notice_contents){
		this.notice_contents=notice_contents;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		if(this.notice_contents!=null&&this.notice_contents.size()>0){
			return this.notice_contents.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Once details are set, items are detail objects indexed by the same position as the
		// titles; before that, the title string itself is returned.
		if(this.details!=null){
			return this.details.get(position);
		}
		return this.notice_contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;		
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(this.context).inflate(R.layout.mine_notice, null);
			holder.notice_content=(TextView)convertView.findViewById(R.id.notice_content);
			holder.notice_icon=(ImageView)convertView.findViewById(R.id.notice_icon);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Every branch sets the icon, size and colour, because a recycled row keeps the previous
		// row's styling. For example, position 2 gets jy_wo_6_x, 15 sp text and grey
		// rgb(113,113,113), while positions 3 and up all share jy_wo_7_x and a lighter grey.
		if(position==0){
			holder.notice_icon.setImageResource(R.mipmap.jy_mine_notice_new);
			holder.notice_content.setTextSize(20);
			holder.notice_content.setTextColor(Color.rgb(51, 51, 51));
		}else{
			holder.notice_content.setTextSize(15);
			if(position==1){
				holder.notice_icon.setImageResource(R.mipmap.jy_wo_5_x);
				holder.notice_content.setTextColor(Color.rgb(51, 51, 51));				
			}else if(position==2){
				holder.notice_icon.setImageResource(R.mipmap.jy_wo_6_x);
				holder.notice_content.setTextColor(Color.rgb(113, 113, 113));
			}else if(position>=3){
				holder.notice_icon.setImageResource(R.mipmap.jy_wo_7_x);
				holder.notice_content.setTextColor(Color.rgb(149, 149, 149));
			}			
		}
		
		holder.notice_content.setText(this.notice_contents.get(position));
		return convertView;
	}
	
	private class ViewHolder{
		TextView notice_content;
		ImageView notice_icon;
	}

	public void setNoticeDetails(List<VillageNotice.Detail> details) {
		this.details = details;
		
	}
	
	

}
