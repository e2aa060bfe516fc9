/*
 * Shows the detectors attached to one camera device passed in the launching intent, and lets the
 * user open a detector's settings or cancel the device's alarm. The device info read in initHead
 * supplies the title and the serial used by every request, so initHead must run before initList.
 * http_detector loads the list into dataList and the adapter; it runs once at startup and again
 * each time the settings screen opened from a row returns.
 */
package com.videogo.ui.detectorlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.videogo.entity.DetectorEntity;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class DetectorActivity extends BaseActivity {

	private ImageView offAlarm;
	private ListView listDetector;
	private DetectorAdapter adapter;
	private EZDeviceInfo deviceInfo;
	private List<DetectorEntity> dataList;
	/**
	 * Request code for the settings screen; onActivityResult matches on it and ignores the result
	 * code, so the list reloads however that screen closes.
	 */
	private int RESULT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detector);
		context = this;
		initHead();
		initList();
	}

	private void initHead() {
		// The launching intent must carry this extra: the title below and every request read the
		// device name or serial from it.
		deviceInfo = this.getIntent().getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				finish();
			}
		});
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(deviceInfo.getDeviceName());
		LayoutUtil.getInstance().getFocus(headTitle);// 设置焦点

		findViewById(R.id.off_alarm).setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				UbiHttpPosts.getInstance().ez_cancel_alarm(deviceInfo.getDeviceSerial(), new OnResultListener() {
					@Override
					public void onCall(int code, Object obj) {
						// Only a zero code is reported; any other code shows nothing to the user.
						if (code == 0) {
							Tools.showToast(context, "操作成功！");
						}
					}
				});
			}
		});
	}

	private void initList() {
		mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
		listDetector = (ListView) findViewById(R.id.list_detector);
		adapter = new DetectorAdapter(context);
		listDetector.setAdapter(adapter);
		listDetector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(context, DetectorSetActivity.class);
				// The row position indexes dataList directly, which is the same list given to the
				// adapter, so rows exist only after a successful load filled it.
				i.putExtra("com.videogo.EXTRA_DEVICE_INFO", (Parcelable) dataList.get(position));
				i.putExtra("deviceSerial", deviceInfo.getDeviceSerial());
				//绑定后返回刷新状态
				startActivityForResult(i,RESULT_CODE);
			}
		});
		http_detector();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reload whenever the settings screen comes back, so status changes made there show up.
		if (requestCode == RESULT_CODE){
			http_detector();
		}
	}

	private void http_detector() {
		// mWaitDialog is created in initList before the first call to this method.
		mWaitDialog.show();
		UbiHttpPosts.getInstance().ez_detector_list(deviceInfo.getDeviceSerial(), new OnResultListener() {
			@Override
			public void onCall(int code, Object obj) {
				if (mWaitDialog != null) {
					mWaitDialog.dismiss();
				}
				// A null payload clears the rows before the code is even checked; a nonzero code
				// with a payload leaves the previous rows on screen.
				if (obj==null){
					Tools.showToast(context,"无关联设备");
					adapter.setData(null);
					return;
				}
				if (code == 0) {
					dataList = (List<DetectorEntity>) obj;
					adapter.setData(dataList);
				}
			}
		});
	}


}
