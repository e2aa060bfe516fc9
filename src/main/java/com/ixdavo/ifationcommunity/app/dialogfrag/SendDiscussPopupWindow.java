/*
 * Bottom popup for posting a rated comment with optional media. The user sets a rating, may tick a
 * checkbox, types text and can attach images or videos through the Matisse picker launched from
 * the grid. Send requires a rating of at least 0.5 and non-empty text; it then hands the trimmed
 * text to the SendMsgPopupWindow.OnItemClickListener callback and closes. The caller reads the
 * rating and checkbox through getPoint and getIsCheck. Picker results return to the hosting
 * Activity under request code 100, and the caller passes the chosen Uris back through
 * upAdapterData.
 */
package com.ixdavo.ifationcommunity.app.dialogfrag;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.view.MyGridView;
import com.telbetia.common.utils.T;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class SendDiscussPopupWindow extends PopupWindow {
	private View mMenuView;
	private EditText mMsg;
	private TextView mSend;
	private SendMsgPopupWindow.OnItemClickListener onItemClickListener;
	private Activity context;
	private RepairApplyAdapter applyAdapter;
	private MyGridView gridView;
	private List<Uri> mSelected;
	private RatingBar mPoint;
	private CheckBox mIsCheck;
	//构造函数
	public SendDiscussPopupWindow(Activity context, SendMsgPopupWindow.OnItemClickListener onItemClickListener) {
		super(context, null);

		this.context = context;
		this.onItemClickListener = onItemClickListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//引入窗口配置文件
		mMenuView = inflater.inflate(R.layout.popup_send_discuss_style, null);
		// initGrid looks up views in mMenuView, so it has to run after the inflate above.
		initGrid();
		mMsg = (EditText) mMenuView.findViewById(R.id.edit_msg);
		mSend = (TextView) mMenuView.findViewById(R.id.send_msg);
		mPoint = (RatingBar) mMenuView.findViewById(R.id.rb_discuss_point);
		mIsCheck = (CheckBox) mMenuView.findViewById(R.id.cb_read_word);
		//设置按钮监听
		mSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//发送消息
				if (mPoint.getRating() < 0.5) {
					T.showShort(UbiApplication.getContext(), "请先评分!");
					return;
				}

				// Empty text does nothing and the popup stays open. Text made only of spaces
				// passes this check and is delivered as an empty string after trim.
				if (!TextUtils.isEmpty(mMsg.getText())) {
					onItemClickListener.onItemClick(mMsg.getText().toString().trim());
					dismiss();
				}
			}
		});

		//设置弹出窗体的View
		this.setContentView(mMenuView);
		//设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置弹出窗体可点击
		this.setFocusable(true);
		//设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		//实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		//mMenuView添加OnTouchListener监听，触摸抬起时销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			// Every ACTION_UP that reaches the root view closes the popup if it is showing.
			// Returning true consumes each touch event delivered to the root view.
			public boolean onTouch(View v, MotionEvent event) {
				int height =
						mMenuView.findViewById(R.id.pop_layout)
								.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (isShowing()) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	private void initGrid() {

		gridView = (MyGridView) mMenuView.findViewById(R.id.grid_view);
		// The list starts with one null entry, so the grid begins with one cell at position 0,
		// which is also size() - 1 and therefore opens the picker.
		mSelected = new ArrayList<>();
		mSelected.add(null);
		applyAdapter = new RepairApplyAdapter(context, mSelected);
		gridView.setAdapter(applyAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell launches Matisse: images and videos, up to 5 items numbered
				// in pick order, with camera capture using the given FileProvider authority.
				// forResult(100) sends the selection to the Activity's onActivityResult, not to
				// this popup.
				if (position == mSelected.size() - 1) //使用图片库
					Matisse.from(context)
							.choose(MimeType.allOf())//照片视频全部显示
							.countable(true)//有序选择图片
							.maxSelectable(5)//选图最大数5
							.capture(true)
							.captureStrategy(new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
							.gridExpectedSize(context.getResources()
									.getDimensionPixelSize(R.dimen.image_thumbnail_size))
							.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
							.thumbnailScale(0.85f)
							.theme(R.style.MatisseStyle)
							.imageEngine(new GlideEngine())
							.forResult(100);
			}

		});
	}

	/**
	 * Replaces both the list the adapter shows and the list the grid click handler reads, so the
	 * picker cell becomes the last position of the new list.
	 */
	public void upAdapterData(List<Uri> mSelected) {
		this.mSelected = mSelected;
		applyAdapter.setList(mSelected);
	}

	/**
	 * The send callback carries only the text, so the caller reads the rating here, for example
	 * right after onItemClick.
	 */
	public float getPoint() {
		return mPoint.getRating();
	}

	public boolean getIsCheck() {
		return mIsCheck.isChecked();
	}

	public interface OnItemClickListener {
		void onItemClick(String msg);
	}
}
