/*
 * Lists snapshots taken by the door unit. Each row shows one sender name shared by all rows, the
 * capture time, and an image fetched through the application's Volley ImageLoader at 300 by 200.
 * setData replaces the list and builds a fresh selection map with every position false, and
 * setEdit toggles the multi-select check boxes. The selection map is static and exposed through
 * getIsSelected and setIsSelected, so other code reads and writes checked state by position
 * outside any adapter instance.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.DoorCameraMsgBean;

import java.util.List;

/**
 * description：门口机抓拍图片消息适配器
 */
public class DoorCameraMsgAdapter extends BaseAdapter {
	private Context context;
	private List<DoorCameraMsgBean.DetailBean> list;
	private boolean isEdit;
	private String name;
	/**
	 * Static, so it is shared by all instances and outlives any one adapter; keys are list
	 * positions.
	 */
	private static SparseArray<Boolean> isSelected;

	public DoorCameraMsgAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		if(list!=null&&list.size()>0){
			return list.size();
		}else{
			return 0;
		}
	}

	/**
	 * description：赋值
	 * Field 	list
	 */
	public void setData(List<DoorCameraMsgBean.DetailBean> list,String name) {
		// Null or empty input is ignored, keeping the previous list, name and selections.
		if(list!=null&&list.size()>0){
			this.list = list;
			this.name = name;
			// Rebuilt on every accepted call, so earlier checks are dropped even for rows that
			// stay.
			isSelected = new SparseArray<Boolean>();
			for(int i=0;i<list.size();i++){
				isSelected.put(i, false);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * description：点击编辑，显示多选复选框，重新加载布局
	 * Field 	isEdit
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	@Override
	public DoorCameraMsgBean.DetailBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_door_camera_msg, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(isEdit){
			holder.getItemCheck().setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE, so the check box takes no room outside edit mode.
			holder.getItemCheck().setVisibility(View.GONE);
		}
		
		DoorCameraMsgBean.DetailBean bean = getItem(position);
		holder.itemName.setText("来自："+name);
		holder.itemTime.setText(bean.getPictime());
        if(bean.getUrl()!=null){
            // Volley scales to at most 300 by 200 and uses message_a1_bg as both placeholder and
            // error image; with a null url the view is not touched, so a recycled row keeps its
            // earlier image.
            UbiApplication.imageLoader.get(bean.getUrl(),
                    ImageLoader.getImageListener(holder.itemImg, R.drawable.message_a1_bg, R.drawable.message_a1_bg), 300, 200);
        }
		// The stored Boolean is unboxed, so every position needs an entry; setData provides one,
		// but a map passed to setIsSelected must cover the list as well.
		holder.itemCheck.setChecked(isSelected.get(position));
		return convertView;
	}

	public static SparseArray<Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(SparseArray<Boolean> isSelected) {
		DoorCameraMsgAdapter.isSelected = isSelected;
	}
	
	/**
	 * Holds the four row views found once at inflation, reused through the row's tag.
	 */
	public static class ViewHolder {
		
		private ImageView itemImg;
		private TextView itemTime;
		private TextView itemName;
		private CheckBox itemCheck;
		
		public ViewHolder(View v) {
			this.itemImg = (ImageView) v.findViewById(R.id.item_img);
			this.itemTime = (TextView) v.findViewById(R.id.item_time);
			this.itemName = (TextView) v.findViewById(R.id.item_name);
			this.itemCheck = (CheckBox) v.findViewById(R.id.item_check);
		}

		public CheckBox getItemCheck() {
			return itemCheck;
		}

		public void setItemCheck(CheckBox itemCheck) {
			this.itemCheck = itemCheck;
		}
	}

}
