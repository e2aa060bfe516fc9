/*
 * Shows one property notice received in the intent extra "NOTICE_DETAILS": its title, indented
 * content, first picture, sender and creation time. It also adds a back control and a save button.
 * onCreate reads the notice before building the views, because every view setter reads detail. The
 * save button passes the activity, a directory constant and a timestamp file name to Tools.cutPic,
 * and shows a save-failed toast if that throws IOException.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageNotice;
import com.ixdavo.ifationcommunity.util.Tools;

import java.io.IOException;

/**
 * 物业管理--物业公告详情
 */
public class WYNoticeDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title;
	private TextView tv_content;
	private ImageView iamgeview;
	private TextView tv_sender;
	private TextView tv_time;
	/**
	 * Notice deserialized from the intent; assigned in initData and read throughout initViews.
	 */
	private VillageNotice.Detail detail;
	private Button btn_save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wyggdetail);
		
		// initData has to run first, since initViews dereferences detail on its first setter.
		initData();
		initViews();
	}
	private void initViews() {
		initHead();
		
		tv_title=(TextView) findViewById(R.id.detail_title);
		tv_title.setText(detail.getTitle());
		
		tv_content=(TextView) findViewById(R.id.detail_content);
		// Eight leading spaces imitate a first-line indent for the body text.
		tv_content.setText("        "+detail.getContent());
		
		iamgeview=(ImageView) findViewById(R.id.detail_image);
		// Only the first picture is loaded; an empty list hides the image view (GONE) instead of
		// leaving a blank gap.
		if(detail.getPictures().size()>0){
			String url=detail.getPictures().get(0).getUrl();
			// The same transparent drawable is both placeholder and error image, so a failed load
			// just leaves the area empty.
			UbiApplication.imageLoader.get(url,
					ImageLoader.getImageListener(iamgeview, R.mipmap.transparent, R.mipmap.transparent),
					iamgeview.getWidth(), iamgeview.getHeight());
		}else{
			iamgeview.setVisibility(View.GONE);
		}
		
		tv_sender=(TextView) findViewById(R.id.detail_sender);
		tv_sender.setText(detail.getSender());
		
		tv_time=(TextView) findViewById(R.id.detail_time);
		tv_time.setText(detail.getCreatetime());
		
		btn_save=(Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
		
	}
	private void initHead() {
		headBack=(LinearLayout) findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headBacktext=(TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle=(TextView) findViewById(R.id.head_title);
		headTitle.setText("通知详情");
		
	}
	private void initData(){
		detail=(VillageNotice.Detail) getIntent().getSerializableExtra("NOTICE_DETAILS");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.btn_save:
			try {
				// The file is named from the current milliseconds, e.g. 123456789.png, so two
				// saves only collide within the same millisecond.
				Tools.cutPic(WYNoticeDetailActivity.this, Constants.HEADIMG_PATHPARENTS, System.currentTimeMillis()+".png");
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(WYNoticeDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}
}
