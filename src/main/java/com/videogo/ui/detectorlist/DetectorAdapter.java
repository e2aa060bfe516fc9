/*
 * Renders DetectorEntity rows for the detector list: each row shows the location, an online or
 * offline label coloured by status, and an icon that EZUitl picks from the detector type. The list
 * is replaced as a whole through setData, and null is accepted as a way to show no rows.
 */
package com.videogo.ui.detectorlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.videogo.entity.DetectorEntity;
import com.videogo.ui.util.EZUitl;

import java.util.List;

public class DetectorAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<DetectorEntity> list;
	private Context context;

	public DetectorAdapter(Context c) {
		context = c;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list both give zero rows, which is why setData(null) safely clears the
		// view.
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	public void setData(List<DetectorEntity> l) {
		list = l;
		notifyDataSetChanged();
	}

	@Override
	public DetectorEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; the activity's click handler works from the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The ViewHolder caches the three child views in the row's tag, so findViewById runs once
		// per inflated row instead of once per bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_detector, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DetectorEntity item = getItem(position);
		holder.textName.setText(item.getLocation());
		// Status 0 is shown as online; every other value, including unexpected ones, is shown as
		// offline in grey.
		if (item.getOlStatus() == 0) {
			holder.textStatus.setText("在线");
			holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.color_btns));
		} else {
			holder.textStatus.setText("下线");
			holder.textStatus.setTextColor(ContextCompat.getColor(context, R.color.grey));
		}
		EZUitl.detectorSwitch(item.getDetectorType(), holder.imgDetector);
		return convertView;
	}

	public static class ViewHolder {
		public ImageView imgDetector;
		public TextView textName;
		public TextView textStatus;

		public ViewHolder(View view) {
			imgDetector = (ImageView) view.findViewById(R.id.img_detector);
			textName = (TextView) view.findViewById(R.id.text_name);
			textStatus = (TextView) view.findViewById(R.id.text_status);
		}
	}

}
