/*
 * Lists property notices for the signed-in user, either for all villages or for one village picked
 * from a popup under the title. initListView loads the list for village id 0 straight away.
 * initPopup separately loads the user's village list and then builds the popup. getNotice reloads
 * notices for the current position when the popup, a pull-to-refresh or a mode 7 RxForWYGGActivity
 * event asks, and each reload ends in setAdapterData, which puts the new list into the shared
 * NoticeAdapter. The RxBus subscription is kept under RxForWYGGActivity.class and removed in
 * onDestroy.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.NoticeAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageNotice;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForWYGGActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WYNoticeActivity extends BaseActivity implements
		RxImpl, View.OnClickListener {

	/**
	 * Popup rows, one map per village with its name under "name"; filled once the village list
	 * arrives.
	 */
	private List<Map<String, String>> list;
	/**
	 * Index into villageDetails of the chosen village; -1, or any value outside the list, means
	 * all villages.
	 */
	private int position = -1;
	
	private NoticeAdapter noticeAdapter;
	private MyPullToRefreshLV noticeListView;
	private ChooseVillagePopupWindow popupWindow;
	/**
	 * Villages returned by http_242; null until that reply arrives, which getNotice checks for.
	 */
	private List<VillageBean.Detail> villageDetails;
	/**
	 * Starts empty so setAdapterData can clear it even before the first load has replaced it.
	 */
	private List<VillageNotice.Detail> villageNotice = new ArrayList<VillageNotice.Detail>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wygg);
		initViews();
		initRx();
	}
	
	private void initHead() {
		// 左侧按钮
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));

		// 标题
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setOnClickListener(this);
		// Initial title built from the login parameters of the current village; initPopup
		// overwrites it once the village list loads.
		headTitle.setText(NewMainActivity.loginParams.get(Constants.whichVillage).getXqname() +" "
						+ NewMainActivity.loginParams.get(Constants.whichVillage).getHousename());
		Drawable dara = getResources().getDrawable(R.mipmap.selecticon);
		headTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, dara,
				null);
		LayoutUtil.getInstance().getFocus(headTitle);
		// 右侧按钮
		headRighimg = (ImageView) findViewById(R.id.head_righimg);
		headRighimg.setImageResource(R.mipmap.add);// 右侧按钮图标
		headRightext = (TextView) findViewById(R.id.head_rightext);

	}
	
	private void initViews() {
		initHead();
		initListView();
		initPopup();
	}
	
	/******************** RxImpl ********************/
	@Override
	public void initRx() {
		// Events are observed on the main thread but handled by a new thread that posts straight
		// back with runOnUiThread, so getNotice runs on the UI thread.
		Subscription subscription = RxBus.getInstance().tObservable(RxForWYGGActivity.class)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<RxForWYGGActivity>() {

					@Override
					public void call(final RxForWYGGActivity rxForWYGGActivity) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Only mode 7 triggers a reload; other modes are ignored.
								if (rxForWYGGActivity.getMode() == 7) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											getNotice();
										}
									});
								}
							};
						}).start();
					}
				}, new Action1<Throwable>() {

					// Errors are swallowed, which ends this subscription.
					@Override
					public void call(Throwable arg0) {
					}
				});
		RxBus.getInstance().addSubscription(RxForWYGGActivity.class, subscription);
	}

	@Override
	public void unSubRx() {
		RxBus.getInstance().unSubscribe(RxForWYGGActivity.class);
	}

	@Override
	protected void onDestroy() {
		unSubRx();
		super.onDestroy();
	}
	/******************** End ********************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.head_title:
			// The popup exists only after the village list has loaded, so a tap before then does
			// nothing.
			if(popupWindow!=null){
				popupWindow.showAtLocation(findViewById(R.id.layout),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		default:
			break;
		}
	}

	private void initPopup() {
		list = new ArrayList<Map<String, String>>();
		UbiHttpPosts.getInstance().http_242(NewMainActivity.loginBean.getUsername(), new OnResultListener() {
			
			@Override
			public void onCall(int state, Object result) {
				if(state == 0)
				{
					// The listener hands back an Object, which for state 0 is taken here as the
					// village list.
					villageDetails = (List<VillageBean.Detail>) result;
					WYNoticeActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// Reloads with the current position, which on the first load is -1 and
							// so fetches all villages.
							getNotice();
							if (position == -1) {
								headTitle.setText("全部小区");
					        }else {
					        	headTitle.setText(villageDetails.get(position).getXqname());
					        }
							// Names are appended in villageDetails order, so popup index i maps to
							// villageDetails.get(i).
							for(int i=0;i<villageDetails.size();i++){
								Map<String, String> map = new HashMap<String, String>();
								map.put("name", villageDetails.get(i).getXqname());
								list.add(map);
							}
							popupWindow = new ChooseVillagePopupWindow(
									WYNoticeActivity.this, 
									new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// The tapped index becomes the new choice; an index at or past
									// villageDetails.size() shows "全部小区" and makes getNotice fall
									// back to id 0.
									WYNoticeActivity.this.position = position;
									if (WYNoticeActivity.this.position < villageDetails.size()) {
										headTitle.setText(villageDetails
												.get(WYNoticeActivity.this.position).getXqname());
									}else {
										headTitle.setText("全部小区");
									}
									getNotice();
									if(popupWindow!=null){
										if(popupWindow.isShowing()){
											popupWindow.dismiss();
										}
									}
								}
							}, list, true);					
						}
					});
				}
			}
		});
	}
	
	public void getNotice() {
		// Example: with three villages, position 1 requests notices for the second village's xqid,
		// while -1 or 3 sends 0 for all villages.
		if (villageDetails != null && position >= 0
				&& position < villageDetails.size()) {
			UbiHttpPosts.getInstance().http_240(NewMainActivity.loginBean.getUsername(),
					villageDetails.get(position).getXqid(),
					new OnResultListener() {

						@Override
						public void onCall(int state, Object result) {
							if(state == 0)
							{
								setAdapterData((List<VillageNotice.Detail>) result);
							}
						}
					});
		} else {
			UbiHttpPosts.getInstance().http_240(NewMainActivity.loginBean.getUsername(), 0 ,
					new OnResultListener() {

						@Override
						public void onCall(int state, Object result) {
							if(state == 0)
							{
								setAdapterData((List<VillageNotice.Detail>) result);
							}
						}
					});
		}
	}
	
	/** 初始化数据 */
	private void initListView() {
		noticeListView = (MyPullToRefreshLV) findViewById(R.id.lv_notice);
		// First load, for all villages; its reply builds a fresh adapter and sets it on the list.
		UbiHttpPosts.getInstance().http_240(NewMainActivity.loginBean.getUsername(),
				0, 
				new OnResultListener() {

					@Override
					public void onCall(int state, Object result) {
						if(state == 0)
						{
							villageNotice = (List<VillageNotice.Detail>) result;
							noticeAdapter = new NoticeAdapter(WYNoticeActivity.this,
									villageNotice);
							noticeListView.setAdapter(noticeAdapter);
							if (!villageNotice.isEmpty()) {
								((VillageNotice.Detail) noticeAdapter.getItem(0)).getTitle();
							}
						}
					}
				});		
		
		// Both pull directions fire the same onRefresh, which reloads the current choice.
		noticeListView.setMode(PullToRefreshBase.Mode.BOTH);
		noticeListView.getLoadingLayoutProxy(false, true).setPullLabel("setPullLabel");
		noticeListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("setRefreshingLabel");
		noticeListView.getLoadingLayoutProxy(false, true).setReleaseLabel("setReleaseLabel");

		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Rows are looked up one index below the list position; any failure, such as
					// an index out of range, is ignored and no detail opens.
					intoDetail(((VillageNotice.Detail) noticeAdapter.getItem(position - 1)));
				} catch (Exception e) {}
			}
			
		});
		noticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getNotice();
				// The refresh indicator is closed after a fixed 1000 ms, whether or not the reload
				// has answered.
				noticeListView.postDelayed(new Runnable() {

					@Override
					public void run() {
						noticeListView.onRefreshComplete();
					}
				}, 1000);
			}
		});

		noticeListView.initRefreshTips();
	}
	
	private void intoDetail(VillageNotice.Detail detail) {
		Intent intent = new Intent(WYNoticeActivity.this,
				WYNoticeDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail screen reads the notice from the "NOTICE_DETAILS" extra.
		bundle.putSerializable("NOTICE_DETAILS", detail);
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	/**
	 * The old list is cleared before the reference is swapped, so the adapter never keeps stale
	 * rows. If the first load in initListView has not created noticeAdapter yet, it is created
	 * here.
	 */
	private void setAdapterData(List<VillageNotice.Detail> villageNotice) {
		this.villageNotice.clear();
		this.villageNotice = villageNotice;
		if (noticeAdapter == null) {
			noticeAdapter = new NoticeAdapter(WYNoticeActivity.this, this.villageNotice);
			noticeListView.setAdapter(noticeAdapter);
		} else {
			noticeAdapter.setData(this.villageNotice);
		}
	}
	
}
