/*
 * Fetches the logged-in user's property payment records and lists them through
 * TenementPaymentAdapter. Each record opens TenementPaymentPayActivityT. The request is sent with
 * the username as "systemJyh"; a JBaseBean with code 200 and non-null data replaces listBeans and
 * goes to the adapter. Opening a record through the adapter callback reloads the list when that
 * screen returns RESULT_OK, while tapping a list row opens the same screen without a reload.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.TenementPaymentAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPayListBeanT;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TenementPaymentActivity extends BaseActivity {

	private TenementPaymentAdapter paymentAdapter;
	private MyPullToRefreshLV pullToRefreshLV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tenement_payment);
		initTitle();
		initList();
		httpPropertyPay();
	}

	private void initTitle() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext =  (TextView) findViewById(R.id.head_backtext);
		headTitle =  (TextView) findViewById(R.id.head_title);
		headBack.setVisibility(View.VISIBLE);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText("物业缴费");
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initList() {
		pullToRefreshLV = (MyPullToRefreshLV) findViewById(R.id.refresh_list);
		paymentAdapter = new TenementPaymentAdapter(this, new OnItemListener() {
			@Override
			public void call(Object o) {
				// The adapter passes the item index as a boxed int, which indexes listBeans
				// directly.
				int i = (int) o;
				Intent intent = new Intent(TenementPaymentActivity.this, TenementPaymentPayActivityT.class);
				intent.putExtra("entity", (Serializable) listBeans.get(i));
				// Request code 100 is matched in onActivityResult, so a successful payment
				// triggers a fresh fetch.
				startActivityForResult(intent, 100);
			}
		});
		pullToRefreshLV.setAdapter(paymentAdapter);
		pullToRefreshLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(TenementPaymentActivity.this, TenementPaymentPayActivityT.class);
				// Row clicks are off by one from listBeans: position 1 maps to index 0. These
				// launches return no result, so the list is not refreshed after them.
				intent.putExtra("entity", (Serializable) listBeans.get(i - 1));
				startActivity(intent);
			}
		});
	}

	/**
	 * Declared as an ArrayList, but replaced on each successful fetch by the list from the
	 * response, which the adapter then receives.
	 */
	private List<PropertyPayListBeanT> listBeans = new ArrayList<>();
	private void httpPropertyPay() {
		// Without a logged-in user or username, nothing is requested and the list stays empty.
		if (NewMainActivity.loginBean == null || TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())){
			return;
		}
		HashMap map = new HashMap<>();
		map.put("systemJyh",NewMainActivity.loginBean.getUsername());

		Tools.showLoadingDialog(this);
		VolleyUtil.RequestPost("https://community.example/intellmanagerV2.0/pay/getPayMessage", map, new VolleyListenerInterface(this) {
			@Override
			public void onMySuccess(String res) {
				// The loading dialog is hidden in both callbacks so it never stays open after a
				// response or an error.
				Tools.hideLoadingDialog();
				JBaseBean<List<PropertyPayListBeanT>> entity = new Gson().fromJson(res, new TypeToken<JBaseBean<List<PropertyPayListBeanT>>>() {}.getType());
				// Any response other than code 200 with data leaves the current list and adapter
				// untouched.
				if (entity != null && entity.getCode() == 200 && entity.getData() != null) {
					if ((listBeans != null) || (listBeans.size() > 0)){
						listBeans.clear();
					}
					listBeans = entity.getData();
					paymentAdapter.setList(listBeans);
				}
			}
			@Override
			public void onMyError(VolleyError error) {
				Tools.hideLoadingDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100 && resultCode == RESULT_OK){
			httpPropertyPay();
		}
	}
}
