/*
 * Shows a single person's profile (avatar, nickname and the getSysJyh value) from a
 * CommonOtherMsgBean passed in the intent extra "bean". The back header closes the screen.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.entity.BaseOtherMsgBean;
import com.ixdavo.ifationcommunity.app.entity.CommonOtherMsgBean;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.telbetia.common.listener.OnNoDoubleClickListener;

/**
 *  @描述     展示个人信息详情界面
 *
 *
 */
public class ShowOtherOneMsgActivity extends BaseActivity {

	private ImageView mine_headimg;
	private TextView mine_nickname, tv_home;
	private CommonOtherMsgBean
			bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_other_msg);
		initViews();
		initInfo();
	}

	private void initViews() {
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("个人信息");
		LayoutUtil.getInstance().getFocus(headTitle);

		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setOnClickListener(new OnNoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		headBack.setVisibility(View.VISIBLE);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText("返回");

		mine_headimg = (ImageView) findViewById(R.id.mine_headimg);
		mine_nickname = (TextView) findViewById(R.id.mine_nickname);
		tv_home = (TextView) findViewById(R.id.tv_home);
	}

	private void initInfo() {
		// A missing bean, or one whose inner bean is null, leaves every view at its layout
		// default.
		bean = (CommonOtherMsgBean) getIntent().getSerializableExtra("bean");
		if (bean != null) {
			BaseOtherMsgBean bb = bean.getBean();
			if (bb != null){

				if(bb.getHeadImage()!=null){
					// The placeholder image shows until Glide finishes loading the avatar. The
					// load is tied to this activity's lifecycle.
					Glide.with(this).load(bb.getHeadImage()).placeholder(R.mipmap.home_making_user_title).into(mine_headimg);
				}
				if(bb.getNickname()!=null){
					mine_nickname.setText(bb.getNickname());
				}

				// Each field is set only when its value is non-null, so partial data does not
				// overwrite layout text with null.
				if(bb.getSysJyh()!=null){
					tv_home.setText(bb.getSysJyh());
				}

			}

		}

	}
}
