/*
 * Builds and fills one camera list row. initView inflates the row layout, looks up its buttons and
 * images, hides the online marker and the playback, settings and alarm tab containers, and makes
 * both the icon area and the play button post an RxForCameraInfoActivity event on RxBus carrying
 * this holder's position. setData reads fields that initView assigns, so initView must run first.
 * For a camera whose isShared value is 0 or 1, setData shows the name and fetches a snapshot URL
 * asynchronously into the icon; for any other value it hides the alarm and settings buttons.
 */
package com.ixdavo.ifationcommunity.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForCameraInfoActivity;
import com.videogo.openapi.bean.EZCameraInfo;

public class CameraInfoHolder extends DefaultHolader<EZCameraInfo> {
	public ImageButton deviceDefenceBtn;
	public View deviceDefenceRl;
	public ImageButton deviceVideoBtn;
	public ImageButton devicePicBtn;
	public ImageButton deleteBtn;
	public ImageButton cameraDelBtn;
	public ImageView offlineBgBtn;
	public ImageButton remoteplaybackBtn;
	public ImageButton alarmListBtn;
	public ImageView onlineBtn;
	public ImageView playBtn;
	public View itemIconArea;
	public TextView cameraNameTv;
	public ImageView iconIv;
	public ImageButton setDeviceBtn;
	/**
	 * Fixed at construction and captured by both click listeners, so a tap always reports the
	 * position this holder was created for.
	 */
	private int position;
	CameraInfoHolder(Context context,int position){
		super(context);
		this.position = position;
	}
	@Override
	public void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.cameralist_small_item, null);
		itemIconArea = view.findViewById(R.id.item_icon_area);
		// The icon area and the play button post the same event, so a tap on either is handled
		// identically by whoever subscribes to RxForCameraInfoActivity.
		itemIconArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RxBus.getInstance().post(new RxForCameraInfoActivity(position));
			}
		});
		cameraNameTv = (TextView) view.findViewById(R.id.camera_name_tv);
		iconIv = (ImageView)view.findViewById(R.id.item_icon);
		playBtn = (ImageView) view.findViewById(R.id.item_play_btn);
		playBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RxBus.getInstance().post(new RxForCameraInfoActivity(position));

			}
		});
		onlineBtn = (ImageView) view.findViewById(R.id.item_online);
		setDeviceBtn = (ImageButton) view.findViewById(R.id.tab_setdevice_btn);
		alarmListBtn = (ImageButton) view.findViewById(R.id.tab_alarmlist_btn);
		// cameraDelBtn and deleteBtn are both looked up from R.id.camera_del_btn, so they refer to
		// the same button.
		cameraDelBtn = (ImageButton) view.findViewById(R.id.camera_del_btn);
		remoteplaybackBtn = (ImageButton) view.findViewById(R.id.tab_remoteplayback_btn);
		offlineBgBtn = (ImageView) view.findViewById(R.id.offline_bg);
		deleteBtn = (ImageButton) view.findViewById(R.id.camera_del_btn);
		devicePicBtn = (ImageButton) view.findViewById(R.id.tab_devicepicture_btn);
		deviceVideoBtn = (ImageButton) view.findViewById(R.id.tab_devicevideo_btn);
		deviceDefenceRl = view.findViewById(R.id.tab_devicedefence_rl);
		deviceDefenceBtn = (ImageButton) view.findViewById(R.id.tab_devicedefence_btn);
		// These containers are hidden once here and are not shown again anywhere in this class, so
		// buttons inside them stay hidden even when setData marks them visible.
		onlineBtn.setVisibility(View.GONE);
		view.findViewById(R.id.tab_remoteplayback_rl).setVisibility(View.GONE);
		view.findViewById(R.id.tab_setdevice_rl).setVisibility(View.GONE);
		view.findViewById(R.id.tab_alarmlist_rl).setVisibility(View.GONE);
	}

	@Override
	public void setData(EZCameraInfo data) {
		// A null camera leaves the row as initView built it, with no name and no snapshot request.
		if (data!=null ) {
			if (data.getIsShared()==0||data.getIsShared()==1 ) {
				alarmListBtn.setVisibility(View.VISIBLE);
				setDeviceBtn.setVisibility(View.VISIBLE);
				cameraNameTv.setText(data.getCameraName());

				Log.i("JLCameraInfoHolder","CameraInfoHolder");
				// The access token is read from the SDK on each setData call, and the request is
				// keyed by the device serial and camera number.
				UbiHttpPosts.getInstance().getEZCameraURL(UbiApplication.getOpenSDK().getEZAccessToken().getAccessToken()
						,data.getDeviceSerial(), data.getCameraNo(), new OnResultListener() {
							@Override
							public void onCall(int code, Object obj) {
								// Only code 200 loads an image; any other code leaves the icon as
								// it was. The result object is cast to String and used as the
								// image URL, with R.drawable.ezlogo1 serving as both the default
								// and the error image.
								if (code == 200) {
									UbiApplication.imageLoader.get((String)obj, ImageLoader.getImageListener(iconIv,
											R.drawable.ezlogo1, R.drawable.ezlogo1));
								}
							}
						});
			} else {
				// This branch only hides the two buttons and sets no camera name, so a row for
				// such a camera keeps whatever name text it already had.
				alarmListBtn.setVisibility(View.GONE);
				setDeviceBtn.setVisibility(View.GONE);
			}
		}
	}
}
