/*
 * Lists the user's door-opening records in a pull-to-refresh list. httpPost sends a form POST with
 * CMD 198 and the username as jyhid, parses the JSON reply into OpenDoorInfo and replaces the list
 * adapter. It runs once on create and again on every pull. The pull indicator closes after a fixed
 * second, whether or not the reply has arrived.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.OpenDoorInfoAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.OpenDoorInfo;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import org.apache.http.Header;

public class OpenDoorInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private MyPullToRefreshLV noticeListView;
	private OpenDoorInfoAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opendoor_info);
		initTitle();
		initList();
		httpPost();
	}

	private void initTitle(){
		headBack = (LinearLayout)findViewById(R.id.head_back);
		headBacktext=(TextView)findViewById(R.id.head_backtext);
		headTitle = (TextView)findViewById(R.id.head_title);
		
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText("开门信息");		
	}
	
	private void initList(){
		noticeListView = (MyPullToRefreshLV) findViewById(R.id.opendoorinfo_lv);
		// BOTH lets pulls at either end trigger the same listener, and each pull reloads the whole
		// list.
		noticeListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Sets the labels only on the end (pull-up) loading layout.
		noticeListView.getLoadingLayoutProxy(false, true).setPullLabel("setPullLabel");
		noticeListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("setRefreshingLabel");
		noticeListView.getLoadingLayoutProxy(false, true).setReleaseLabel("setReleaseLabel");

		noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a record does nothing.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		noticeListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {								
				httpPost();
				// The indicator closes after 1000 ms, independent of the request.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void httpPost() {
		RequestParams params = new RequestParams();
		params.put("PV", 1);
		params.put("SEQ", 1001);
		params.put("CMD", 198);
		params.put("jyhid", NewMainActivity.loginBean.getUsername());
		// Shown here and hidden in both onSuccess and onFailure.
		Tools.showLoadingDialog(this);
		HttpClientUtil.post("https://api.door-service.example:8443/interface.php", params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "utf-8");
					Tools.hideLoadingDialog();
					Log.i("开门记录", str);
					OpenDoorInfo openDoorInfos = GsonUtil.GsonToBean(str, OpenDoorInfo.class);
					// Clearing first drops the old adapter, so each successful reply rebuilds the
					// list from scratch.
					noticeListView.setAdapter(null);
					adapter = new OpenDoorInfoAdapter(OpenDoorInfoActivity.this,openDoorInfos.getParams());
					noticeListView.setAdapter(adapter);
				} catch (Exception e) {					
					e.printStackTrace();
					Tools.hideLoadingDialog();
					Tools.showToast(OpenDoorInfoActivity.this, "用户不存在，发送失败！");
				}								
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.hideLoadingDialog();
			}
		});
	}
}
