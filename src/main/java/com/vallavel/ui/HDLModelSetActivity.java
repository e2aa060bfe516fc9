/*
 * Lists scene entries and lets the user pick some to delete or add. With type 1 it shows the
 * intent's list minus its last two entries, and a confirmed delete removes those ids locally; with
 * type 2 it first queries the server, and in any type but 1 a confirmed add hands the server's
 * reply back to the caller. The header button toggles an edit mode that slides a bottom bar in or
 * out, while selections live in the adapter's static map keyed by position. httpScreen sends
 * five-integer rows as JSON with an operation code.
 */
package com.vallavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.vallavel.adapter.HdlModelSetAdapter;
import com.vallavel.adapter.SpaceItemDecoration;
import com.vallavel.entity.HDLModelQueryBean;
import com.vallavel.listener.ItemOnClickModelSetListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 韩电开始模式设置
 *
 */
public class HDLModelSetActivity extends BaseActivity{

	private String TAG = "HDLModelSetActivity";

	private RecyclerView recyclerView;
	private HdlModelSetAdapter hdlModelSetAdapter;

	private Animation mShowActin;
	private Animation mHiddenAction;

	private LinearLayout deleteLayout;
	private TextView textDalete;

	/**
	 * Flipped by cancel(); decides whether the next toggle shows or hides the bottom bar and is
	 * pushed to the adapter.
	 */
	private boolean isEdit;  // 判断是否是编辑状态

	// 数据集合
	private List<HDLModelQueryBean> data = null;
	/**
	 * Holds the latest successful server reply; the add path reads checked entries from it by
	 * position.
	 */
	private List<HDLModelQueryBean> dataList = null;

	private ArrayMap<String,String> arrayMap = null;

	/**
	 * Rows built from checked entries; httpScreen serializes them and, after a delete, matches
	 * data ids against index 4 of each row.
	 */
	private List<List<Integer>> detail = null;

	private int patternType; // 回调参数
	/**
	 * 1 selects delete mode on the passed list, 2 queries the server on start; any value other
	 * than 1 takes the add path.
	 */
	private int type; // 回调参数
	private int mainId;
	private int xqId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdlmodel_set);
		initHead();
		initView();

		// initView must run first, because it reads type from the intent.
		if(type == 2){
			// 发送数据查询全部
			httpScreen(4,"screen/query");
		}
	}

	private void initHead() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(listener);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("场景设置");
		LayoutUtil.getInstance().getFocus(headTitle);
		headRighimg = (ImageView) findViewById(R.id.head_righimg);
		headRighimg.setVisibility(View.GONE);
		headRightext = (TextView) findViewById(R.id.head_rightext);
		headRightext.setText("编辑");
		headRightext.setOnClickListener(listener);

		// Show slides the bar up from one own height below; the hidden animation slides it down by
		// the same amount.
		mShowActin = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
		mShowActin.setDuration(500);
		mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f);
		mHiddenAction.setDuration(500);

		deleteLayout = (LinearLayout)findViewById(R.id.delete_layout);
		textDalete = (TextView)findViewById(R.id.text_dalete);
		findViewById(R.id.text_dalete).setOnClickListener(listener);
		findViewById(R.id.text_cancel).setOnClickListener(listener);
	}

	private void initView() {
		Intent intent = getIntent();
		data = intent.getParcelableArrayListExtra("data");
		patternType = intent.getIntExtra("patternType",0);
		type = intent.getIntExtra("type",0);
		mainId = intent.getIntExtra("mainId",0);
		xqId = intent.getIntExtra("xqId",0);

		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
		recyclerView.addItemDecoration(new com.vallavel.adapter.SpaceItemDecoration(5, true));
		hdlModelSetAdapter = new HdlModelSetAdapter(context, new ItemOnClickModelSetListener() {

			@Override
			public void itemOnClick(HdlModelSetAdapter.ModelSetViewHolder mModelSetViewHolder, int position) {
				// Toggles the box and stores its state in the adapter's shared static map under
				// this position, which the delete and add paths read later.
				mModelSetViewHolder.itemCheck.toggle();
				HdlModelSetAdapter.getIsSelected().put(position, mModelSetViewHolder.itemCheck.isChecked());
			}

			@Override
			public void itemOnClickLong() {

			}
		});
		recyclerView.setAdapter(hdlModelSetAdapter);

		// 去掉集合最后两条数据
		if(data != null && data.size() > 2){
			// Two removals drop the last two entries, e.g. 5 entries leave 3; with two or fewer
			// the adapter is never given a list.
			data.remove(data.size() - 1);
			data.remove(data.size() - 1);
			hdlModelSetAdapter.setList(data);
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.head_back:
					finish();
					break;

				// Both the header text and the bar's cancel button toggle edit mode through
				// cancel().
				case R.id.head_rightext:
					cancel();
					break;

				case R.id.text_cancel:
					cancel();
					break;

				case R.id.text_dalete:
					// 删除or添加
					if(type == 1){
						// 编辑状态 删除
						SparseArray<Boolean> checkedSparseArray = HdlModelSetAdapter.getIsSelected();
						if(checkedSparseArray !=null && checkedSparseArray.size()>0){
							detail = new ArrayList<>();
							// Map keys 0..size-1 are used as list positions into data.
							for (int i = 0; i < checkedSparseArray.size(); i++) {
								// 设置需要发送的数据
								List<Integer> list = new ArrayList<>();
								if(checkedSparseArray.get(i)){
									HDLModelQueryBean modelQueryBean = null;
									if(data != null && data.size() > 0){
										modelQueryBean = data.get(i);
									}
									// Row order is xqid, mainId, mainType, roomId, id; the success
									// handler reads the id back at index 4.
									list.add(modelQueryBean.getXqid());
									list.add(modelQueryBean.getMainId());
									list.add(modelQueryBean.getMainType());
									list.add(modelQueryBean.getRoomId());
									list.add(modelQueryBean.getId());
									detail.add(list);
								}
							}
							Log.i(TAG, "onClick:detail del============" + detail.size());
							if(detail != null && detail.size() > 0){
								// Operation 1 is delete and 2 is add, both sent to the same save
								// endpoint.
								httpScreen(1,"screen/save");
							}
						}
						// The delete path always leaves edit mode here, whatever was sent; the add
						// path stays open until the reply finishes the screen.
						cancel();
					}else {
						// 添加
						SparseArray<Boolean> checkedSparseArray = HdlModelSetAdapter.getIsSelected();
						if(checkedSparseArray !=null && checkedSparseArray.size()>0){
							detail = new ArrayList<>();
							for (int i = 0; i < checkedSparseArray.size(); i++) {
								// 设置需要发送的数据
								List<Integer> list = new ArrayList<>();
								if(checkedSparseArray.get(i)){
									HDLModelQueryBean modelQueryBean = null;
									if(dataList != null && dataList.size() > 0){
										modelQueryBean = dataList.get(i);
									}
									list.add(modelQueryBean.getXqid());
									list.add(modelQueryBean.getMainId());
									list.add(modelQueryBean.getMainType());
									list.add(modelQueryBean.getRoomId());
									list.add(modelQueryBean.getId());
									detail.add(list);
								}
							}
							Log.i(TAG, "onClick:detail add============" + detail.size());
							if(detail != null && detail.size() > 0){
								httpScreen(2,"screen/save");
							}
						}
					}
					break;
			}
		}
	};

	// 取消
	private void cancel() {

		if(type == 1){
			// In delete mode nothing happens on an empty list, so edit mode cannot be entered.
			if(data != null && data.size() > 0){
				textDalete.setText("删除");
				textDalete.setBackgroundResource(com.telbetia.common.R.color.red);
				if (!isEdit) {
					isEdit = true;
					headRightext.setText("取消");
					deleteLayout.startAnimation(mShowActin);
					deleteLayout.setVisibility(View.VISIBLE);
				} else {
					isEdit = false;
					headRightext.setText("编辑");
					deleteLayout.startAnimation(mHiddenAction);
					deleteLayout.setVisibility(View.GONE);
					// When leaving edit mode every stored selection is reset to false, so a later
					// entry starts with nothing checked.
					SparseArray<Boolean> checkedSparseArray = HdlModelSetAdapter.getIsSelected();
					if(checkedSparseArray !=null && checkedSparseArray.size()>0){
						for (int pos = 0; pos < checkedSparseArray.size(); pos++) {
							checkedSparseArray.put(pos, false);
						}
						HdlModelSetAdapter.setIsSelected(checkedSparseArray);
					}
					hdlModelSetAdapter.setEdit(isEdit);
				}
				hdlModelSetAdapter.setEdit(isEdit);
			}
		}else {
			// In add mode the bar appears regardless of how many entries are shown.
			textDalete.setText("添加");
			textDalete.setBackgroundResource(R.color.color_btns);
			if (!isEdit) {
				isEdit = true;
				headRightext.setText("取消");
				deleteLayout.startAnimation(mShowActin);
				deleteLayout.setVisibility(View.VISIBLE);
			} else {
				isEdit = false;
				headRightext.setText("编辑");
				deleteLayout.startAnimation(mHiddenAction);
				deleteLayout.setVisibility(View.GONE);
				SparseArray<Boolean> checkedSparseArray = HdlModelSetAdapter.getIsSelected();
				if(checkedSparseArray !=null && checkedSparseArray.size()>0){
					for (int pos = 0; pos < checkedSparseArray.size(); pos++) {
						checkedSparseArray.put(pos, false);
					}
					HdlModelSetAdapter.setIsSelected(checkedSparseArray);
				}
				hdlModelSetAdapter.setEdit(isEdit);
			}
			hdlModelSetAdapter.setEdit(isEdit);
		}
	}

	// 请求网络获取集合数据
	private void httpScreen(final int optType,String url) {
		String details = null;
		// Rows from a delete or add take precedence; otherwise only the query (4) sends a body and
		// details stays null.
		if(detail != null && detail.size() > 0){
			details = JSON.toJSONString(detail);
		}else {
			if(optType == 4){
				// Query row in the same five-field layout: mainType fixed at 2, roomId and id
				// zero.
				int[] bean = new int[]{xqId,mainId,2,0,0};
				List<int[]> list = new ArrayList<>();
				list.add(bean);
				details = JSON.toJSONString(list);
			}
		}
		UbiHttpPosts.getInstance().hdl_screen_query(patternType, optType, details,url, new OnResultListener() {
			@Override
			public void onCall(int status, Object object) {
				if (status == 0) {
					// Replaced by every successful response; a failed one keeps the list shown.
					dataList = (List<HDLModelQueryBean>) object;
					// Removes each data entry whose id matches a sent row, e.g. ids [7, 8, 9] with
					// row id 8: index 1 is removed, i steps back, and the loop then reaches 9,
					// leaving [7, 9].
					if(type == 1 && data != null && data.size() > 0){
						for (int i = 0; i < data.size(); i++) {
							for (int j = 0; j < detail.size(); j++) {
								if(data.get(i).getId() == detail.get(j).get(4)){
									if(data.size() > 0 ){
										data.remove(i);
										// 移除后当前下标已指向下一条数据
										i--;
										break;
									}
								}
							}
						}
						// 编辑状态下删除刷新
						headRightext.setText("编辑");
						deleteLayout.startAnimation(mHiddenAction);
						deleteLayout.setVisibility(View.GONE);
						isEdit = false;
						// Sets the adapter field directly; setList below then redraws with edit
						// mode off.
						hdlModelSetAdapter.isEdit = isEdit;
						hdlModelSetAdapter.setList(data);
					}else {
						// Outside delete mode, a query reply refreshes the list, while any other
						// reply returns dataList to the caller with RESULT_OK and closes the
						// screen.
						if(optType == 4){
							// 查询刷新列表
							hdlModelSetAdapter.setList(dataList);
						}else {
							// 添加完成后回退
							Intent intent = new Intent();
							intent.putParcelableArrayListExtra("data", (ArrayList)dataList);
							setResult(RESULT_OK,intent);
							finish();
						}
					}
				}
			}
		});
	}

}
