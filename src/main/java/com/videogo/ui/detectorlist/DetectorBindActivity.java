/*
 * Links a detector to a camera or removes that link. The intent's isBind flag picks the mode: when
 * bound, the current camera is shown with a release button that confirms in a dialog and calls
 * httpRelation(0); otherwise the bindable cameras are loaded into a list, a row tap stores the
 * choice in listEntity, and the header text calls httpRelation(1) with that camera's serial.
 * deviceSerial and detectorEntity from the intent feed every request. On success the screen sets
 * RESULT_OK and finishes.
 */
package com.videogo.ui.detectorlist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.videogo.entity.BindableListEntity;
import com.videogo.entity.DetectorEntity;
import com.videogo.ui.util.EZUitl;

import java.util.List;

public class DetectorBindActivity extends BaseActivity {

	private TextView detectorName, ipcName;
	private ImageView imgDetector, imgIpc;
	private LinearLayout ipcBackground;
	private ListView listIpc;
	private DetectorBindAdapter adapter;
	private DetectorEntity detectorEntity = null;
	/**
	 * Only deviceSerial has an explicit initializer; ipcSerial is null as a field default. Both
	 * are overwritten from the intent in initView, and ipcSerial is replaced again by the chosen
	 * camera before binding.
	 */
	private String ipcSerial, deviceSerial = null;
	private Button btnRelieve;
	private AlertDialog.Builder dialogBuilder = null;
	/**
	 * Camera currently checked in the list; null when nothing is checked, which makes the add
	 * action show a prompt instead of sending a request.
	 */
	private BindableListEntity listEntity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detector_bind);
		context = this;
		initHead();
		initView();
		dialogCreate();
	}

	private void initHead() {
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
		headTitle.setText("关联摄像头");
		headRightext = (TextView) findViewById(R.id.head_rightext);
		headRightext.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// The chosen camera's serial replaces the one from the intent, so the bind request
				// targets the newly selected camera.
				if (listEntity != null && listEntity.getDeviceSerial() != null) {
					ipcSerial = listEntity.getDeviceSerial();
					httpRelation(1);
				} else {
					Tools.showToast(context, "请选择要关联的摄像机");
				}
			}
		});
	}

	private void initView() {
		mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
		imgDetector = (ImageView) findViewById(R.id.img_detector);
		detectorName = (TextView) findViewById(R.id.detector_name);
		ipcBackground = (LinearLayout) findViewById(R.id.ipc_background);
		imgIpc = (ImageView) findViewById(R.id.img_ipc);
		ipcName = (TextView) findViewById(R.id.ipc_name);
		btnRelieve = (Button) findViewById(R.id.btn_relieve);
		btnRelieve.setOnClickListener(listener);
		listIpc = (ListView) findViewById(R.id.list_ipc);
		adapter = new DetectorBindAdapter(this);
		listIpc.setAdapter(adapter);
		// The flag defaults to false, so an intent without it opens bind mode and loads the
		// bindable cameras.
		boolean isBind = getIntent().getBooleanExtra("isBind", false);
		Intent i = getIntent();
		detectorEntity = i.getParcelableExtra("detector");
		ipcSerial = i.getStringExtra("ipc_serial");
		deviceSerial = i.getStringExtra("device_serial");
		String name = i.getStringExtra("ipc_name");
		String model = i.getStringExtra("ipc_model");
		if (isBind) {
			btnRelieve.setVisibility(View.VISIBLE);
			ipcName.setText(name);
			EZUitl.ipcSwitch(model, imgIpc, 1);
			// detectorEntity must be present in both modes; its location and type fill the
			// detector half of the header.
			detectorName.setText(detectorEntity.getLocation());
			EZUitl.detectorSwitch(detectorEntity.getDetectorType(), imgDetector);
			ipcBackground.setBackgroundResource(R.mipmap.ez_detector_background);
		} else {
			headRightext.setText("添加");
			listIpc.setVisibility(View.VISIBLE);
			detectorName.setText(detectorEntity.getLocation());
			EZUitl.detectorSwitch(detectorEntity.getDetectorType(), imgDetector);
			ipcBackground.setBackgroundResource(R.mipmap.ez_ipc_background);
			httpBindable();
		}

		listIpc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's cached views come from the tag the adapter sets; toggle also fires the
				// adapter's check listener, which unchecks the box chosen before.
				DetectorBindAdapter.ViewHolder viewHolder = (DetectorBindAdapter. ViewHolder) view.getTag();
				viewHolder.ipcCheck.toggle();
				// Mirror the selection in the header: a checked row copies its image and name, an
				// unchecked one clears them and drops listEntity.
				if (viewHolder.ipcCheck.isChecked()){
					imgIpc.setImageDrawable(viewHolder.ipcImg.getDrawable());
					ipcName.setText(viewHolder.ipcName.getText());
					listEntity = adapter.getItem(position);
				}else{
					imgIpc.setImageDrawable(null);
					ipcName.setText("");
					listEntity = null;
				}
			}
		});


	}

	private void dialogCreate() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setMessage("解除关联后，摄像机将不能记录探测器的报警画面，确定解除吗？");
		// Confirming release sends relation 0 with ipcSerial still holding the camera from the
		// intent.
		dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				httpRelation(0);
			}
		});
		dialogBuilder.setNegativeButton("取消", null);
		// The builder itself is kept; the release button calls show() on it, which builds a new
		// dialog on each press.
		dialogBuilder.create();
	}

	/**
	 * relation is 1 to bind and 0 to release; both send the device serial, the detector serial and
	 * the current ipcSerial.
	 */
	private void httpRelation(int relation) {
		mWaitDialog.show();
		UbiHttpPosts.getInstance().relation_set(deviceSerial, detectorEntity.getDetectorSerial(), ipcSerial, relation, new OnResultListener() {
			@Override
			public void onCall(int code, Object obj) {
				if (mWaitDialog != null) {
					mWaitDialog.dismiss();
				}
				// RESULT_OK is set before finish so the activity that started this screen receives
				// it.
				if (code == 0) {
					Tools.showToast(context, "操作成功！");
					//刷新接口
					setResult(RESULT_OK);
					finish();
				} else if ("10001".equals(obj)){
					Tools.showToast(context,"绑定失败！");
				} else {
					Tools.showToast(context, "操作失败！");
				}
			}
		});
	}

	private void httpBindable() {
		mWaitDialog.show();
		UbiHttpPosts.getInstance().bindable_list(deviceSerial,new OnResultListener() {
			@Override
			public void onCall(int code, Object obj) {
				if (mWaitDialog != null) {
					mWaitDialog.dismiss();
				}
				// Only success replaces the list; on failure the adapter keeps its empty initial
				// list.
				if (code == 0) {
					adapter.setList((List<BindableListEntity>) obj);
				}
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// btn_relieve is the only view wired to this listener, so it is the only case handled.
			switch (view.getId()) {
				case R.id.btn_relieve:
					if (dialogBuilder != null) {
						dialogBuilder.show();
					}
					break;
			}
		}
	};

}
