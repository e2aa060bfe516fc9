/*
 * Loads the logged-in user's contacts from the server and shows them as a single-choice list. It
 * returns the chosen row's username as "sip" and its display name as "name" with RESULT_OK.
 * Selection lives in ischeck, keyed by row position and shared with the adapter. The cancel button
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.AddFolkContactAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.AddFolkContactBean;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddFolkContactActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "AddFolkContactActivity";

	private ListView listView;
	private AddFolkContactAdapter adapter;

	private List<AddFolkContactBean> dataList = null;
	/**
	 * Maps each row position to its checked flag. After any tap at most one entry is true.
	 */
	private SparseBooleanArray ischeck = new SparseBooleanArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addfolk_contact);
		initTitle();
		HttpPost();
	}

	private void initTitle() {
		listView = (ListView) findViewById(R.id.listview);
		findViewById(R.id.head_righ).setOnClickListener(this);
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBackimg = (ImageView) findViewById(R.id.head_backimg);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRightext = (TextView) findViewById(R.id.head_rightext);
		findViewById(R.id.head_righimg).setVisibility(View.GONE);
		headBack.setVisibility(View.VISIBLE);
		headBackimg.setVisibility(View.GONE);
		headBacktext.setText("取消");
		headTitle.setText("选择联系人");
		headRightext.setText("完成");
		headBack.setOnClickListener(this);
	}

	private void initList() {
		adapter = new AddFolkContactAdapter(this, dataList);
		// Every row gets a key, so ischeck.size() equals dataList.size(). Both the click handler
		// and chooseFinish rely on this when they loop over it.
		for (int i = 0; i < dataList.size(); i++) {
			ischeck.put(i, false);
		}
		adapter.setCheckArray(ischeck);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every flag and then marks the tapped row. append on an existing key acts
				// like put, so tapping row 2 after row 0 leaves {0:false, 1:false, 2:true}.
				for (int i = 0; i < ischeck.size(); i++) {
					ischeck.put(i, false);
				}
				ischeck.append(position, true);
				adapter.setCheckArray(ischeck);
			}
		});
	}

	private void HttpPost() {
		RequestParams param = new RequestParams();
		// PV, SEQ and CMD are fixed request fields, and jyhid carries the logged-in username.
		param.put("PV", 1);
		param.put("SEQ", 1001);
		param.put("CMD", 0xb0);
		param.put("jyhid", NewMainActivity.loginBean.getUsername());
		// The loading dialog is hidden in both callbacks, so neither success nor failure leaves it
		// on screen.
		Tools.showLoadingDialog(this);
		HttpClientUtil.post("https://api.vendor.example:8443/interface.php", param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Tools.hideLoadingDialog();
				try {
					String str = new String(responseBody, "utf-8");
					JSONObject obj = new JSONObject(str);
					// The response must hold a "params" array of contacts. Any parse failure is
					// only logged and leaves dataList unset.
					JSONArray params = new JSONArray(obj.get("params").toString());
					dataList = GsonUtil.jsonToList(params.toString(), AddFolkContactBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no parsed rows the adapter is never attached, and the list stays empty.
				if (dataList != null && dataList.size() > 0) {
					initList();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Tools.hideLoadingDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_righ:
			chooseFinish();
			break;
		case R.id.head_back:
			finish();
			break;
		}
	}

	private void chooseFinish() {
		// The first checked row wins and its data is returned immediately. If nothing is checked,
		// or no list was loaded, tapping done leaves the screen open.
		for (int i = 0; i < ischeck.size(); i++) {
			if (ischeck.get(i)) {
				String sip = dataList.get(i).getUsername();
				Intent intent = new Intent();
				intent.putExtra("sip", sip);
				intent.putExtra("name", dataList.get(i).getShow_name());
				setResult(Activity.RESULT_OK, intent);
				finish();
				return;
			}
		}
	}

}
