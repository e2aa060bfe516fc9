/*
 * Message centre screen: a header with a back button and a pull-to-refresh list filled by
 * MsgCenterAdapter. A tap reads the clicked item from the adapter as an integer type. Type 0 opens
 * ServiceMsgActivity, and type 1 only shows a toast.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.MsgCenterAdapter;
import com.ixdavo.ifationcommunity.util.Tools;

/**
 * 消息中心
 */
public class MsgCenter extends  BaseActivity{
	private MyPullToRefreshLV listview;
	private MsgCenterAdapter msgCenterAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);
		initTitle();
		initListview();
	}
	
	private void initTitle(){
		headBack = (LinearLayout)findViewById(R.id.head_back);
		headBacktext = (TextView)findViewById(R.id.head_backtext);
		headRighimg = (ImageView)findViewById(R.id.head_righimg);
		headRighimg.setImageResource(R.mipmap.app_right_set);
		headRighimg.setVisibility(View.VISIBLE);
		headTitle = (TextView)findViewById(R.id.head_title);
		headBack.setVisibility(View.VISIBLE);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText("消息中心");
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void initListview(){
		listview = (MyPullToRefreshLV)findViewById(R.id.mc_lv);
		// context is not declared in this class and comes from BaseActivity.
		msgCenterAdapter = new MsgCenterAdapter(context);
		listview.setAdapter(msgCenterAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires getItem to return an Integer for each position, or the tap
				// throws. Types other than 0 and 1 do nothing.
				int type = (Integer)msgCenterAdapter.getItem(position);
				if(type == 0){
					Intent intent = new Intent(MsgCenter.this,ServiceMsgActivity.class);
					startActivity(intent);
				}else if(type == 1) {
					Tools.showToast(context,"1");
				}
			}
		});
	}
}
