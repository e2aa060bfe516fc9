/*
 * Lists the cameras that can be bound and keeps at most one row checked. The selection lives in
 * temp as the checked row's position, and each CheckBox gets its position as view id so the check
 * listener can find the previous box through the activity and uncheck it. Binding a row also
 * starts a thread that fetches a camera snapshot from the SDK and loads it into the row image on
 * the UI thread.
 */
package com.videogo.ui.detectorlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.videogo.entity.BindableListEntity;

import java.util.ArrayList;
import java.util.List;

public class DetectorBindAdapter extends BaseAdapter {

	private List<BindableListEntity> list;
	private Activity context;
	/**
	 * Position of the checked row, or -1 when none; getView restores every row's checked state
	 * from it.
	 */
	private int temp = -1;

	public DetectorBindAdapter(Activity c) {
		context = c;
		// Starts as an empty list so getCount works before the first load.
		list = new ArrayList<>();
	}

	public void setList(List<BindableListEntity> l) {
		list = l;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BindableListEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_detector_bind, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BindableListEntity entity = getItem(position);
		if (entity != null) {
			holder.ipcName.setText(entity.getCameraName());
			getPICThread(entity, holder);
		}
		// The position doubles as the view id, which is what findViewById(temp) looks up later.
		holder.ipcCheck.setId(position);
		// Attached before the state is restored below, so those setChecked calls also run this
		// listener.
		holder.ipcCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (temp != -1) {
						CheckBox temp_check = (CheckBox) context.findViewById(temp);
						if (temp_check != null) {
							temp_check.setChecked(false);
						}
					}
					// buttonView's id is its row position, so temp now names the newly checked
					// row.
					temp = buttonView.getId();
				}
			}
		});
		// Recycled rows are reset from temp so a reused box never keeps another row's check.
		if (position == temp) {
			holder.ipcCheck.setChecked(true);
		} else {
			holder.ipcCheck.setChecked(false);
		}

		return convertView;
	}

	private synchronized void getPICThread(final BindableListEntity entity, final ViewHolder holder) {
		// The tag records which entity the row shows now; the UI callback compares against it to
		// drop snapshots for rows recycled in the meantime.
		holder.ipcImg.setTag(entity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String mTempmurl = UbiApplication.getOpenSDK().captureCamera(entity.getDeviceSerial(),entity.getChannelNo());
					// A null URL leaves the row image as it is.
					if (mTempmurl != null) {
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Identity comparison: if the row has been rebound to another
								// entity, this result is stale and discarded.
								if (holder.ipcImg.getTag() != entity) {
									return;
								}
								// Volley's listener shows ezlogo2 while loading and again if the
								// load fails.
								UbiApplication.imageLoader.get(mTempmurl, ImageLoader.getImageListener(holder.ipcImg, R.drawable.ezlogo2, R.drawable.ezlogo2));
							}
						});
					}
				} catch (Exception e) {
					// Errors are only printed; the row keeps its current image.
					e.printStackTrace();
				}
			}
		}).start();
	}

	static class ViewHolder {

		public CheckBox ipcCheck;
		public ImageView ipcImg;
		public TextView ipcName;

		public ViewHolder(View view) {
			ipcCheck = (CheckBox) view.findViewById(R.id.ipc_check);
			ipcImg = (ImageView) view.findViewById(R.id.ipc_img);
			ipcName = (TextView) view.findViewById(R.id.ipc_name);
		}
	}


}
