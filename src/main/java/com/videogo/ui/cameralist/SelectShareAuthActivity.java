/*
 * Shares one device with another account, reached through the static launcher that packs the
 * device details into intent extras. Tapping the header's right-hand text runs startShare, which
 * calls sharing; sharing sends the jyhid extra through http_234 and, on code 0, passes that
 * response's text to shareDevice as the recipient account id. shareDevice builds a single resource
 * from the extras and a permission list and posts it. On success the ShareSuccess callback shows a
 * toast and closes the screen.
 */
package com.videogo.ui.cameralist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.videogo.entity.ShareDevToUser;

import java.util.ArrayList;
import java.util.List;

public class SelectShareAuthActivity extends BaseActivity{


	/**
	 * When checked, Config is appended to the permission list sent in shareDevice.
	 */
	private CheckBox selecedYdzc;

	/**
	 * The extra keys written here must match the getStringExtra keys read in sharing and
	 * shareDevice, or those reads return null.
	 */
	public static void startActivity(Context context, String resourceId,
			String resourceType, String validateCode, String deviceName,String jyhid) {
		Intent intent = new Intent(context, SelectShareAuthActivity.class);
		intent.putExtra("resourceId", resourceId);
		intent.putExtra("resourceType", resourceType);
		intent.putExtra("validateCode", validateCode);
		intent.putExtra("deviceName", deviceName);
		intent.putExtra("jyhid", jyhid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_share_auth);
		selecedYdzc = (CheckBox) findViewById(R.id.seleced_ydzc);
		// These header fields are inherited, and initHead must run only after they are bound here.
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headTitle = (TextView) findViewById(R.id.head_title);
		headRightext = (TextView) findViewById(R.id.head_rightext);
		headRighimg = (ImageView) findViewById(R.id.head_righimg);
		headRightext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startShare();
			}
		});
		initHead();
	}

	private void initHead() {
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle.setText("分享权限");
		headRighimg.setVisibility(View.GONE);
		headRightext.setText("完成");
	}

	public void startShare() {
		// Only the success path reaches this callback; failures are reported by toasts inside
		// sharing or shareDevice, and the screen stays open.
		sharing(new ShareSuccess() {
			@Override
			public void onSuccess() {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

    public void sharing(final ShareSuccess shareSuccess) {
    	final String jyhid = getIntent().getStringExtra("jyhid");
        // The jyhid extra is used both as the http_234 argument and as the recipient show name
        // passed to shareDevice.
        UbiHttpPosts.getInstance().http_234(jyhid, new OnResultListener() {
            @Override
            public void onCall(int cmd, Object obj) {
            	System.out.println("==========================================================");
                if (cmd == 0) {
                	// The response object's toString becomes the recipient account id.
                	shareDevice(jyhid,obj.toString(), shareSuccess);
                } else Tools.showToast(SelectShareAuthActivity.this, "请求失败，请稍后再试");
            }
        });
    }
    
	public void shareDevice(String showName,String accountId,final ShareSuccess shareSuccess) {
		List<ShareDevToUser.YsResource> list = new ArrayList<ShareDevToUser.YsResource>();
		ShareDevToUser.YsResource ysResource = new ShareDevToUser.YsResource();
		ysResource.setResourceType(getIntent().getStringExtra("resourceType"));
		ysResource.setResourceId(getIntent().getStringExtra("resourceId"));
		ysResource.setValidateCode(getIntent().getStringExtra("validateCode"));
		ysResource.setToAccountId(accountId);
		ysResource.setToShowName(showName);
		ysResource.setDeviceName(getIntent().getStringExtra("deviceName"));
        // Unchecked, this sends eight permissions ending in Ptz; checked, it sends nine ending in
        // ",Config".
        String ydzc = "Update,Get,Real,Replay,Alarm,Capture,Video,Ptz";
		if (selecedYdzc.isChecked()) {
			ydzc = ydzc + ",Config";
		}
		ysResource.setPermission(ydzc);
		// Exactly one resource is shared per request.
		list.add(ysResource);
		ShareDevToUser shareDevToUser = new ShareDevToUser();
		// The sender's account id and name come from static fields that other activities must fill
		// before this runs.
		shareDevToUser.setAccountId(IntelligenceDevActivity.accountID);
		shareDevToUser.setShowName(NewMainActivity.loginBean.getUsername());
		shareDevToUser.setResource(list);
		UbiHttpPosts.getInstance().http_share_device(this,shareDevToUser, new OnResultListener() {
			@Override
			public void onCall(int code, Object object) {
				// Code 0 is success, 112 gets its own toast, and any other code gets the generic
				// failure toast.
				if(code==0){
					shareSuccess.onSuccess();
				}else if (code==112) {//用户已被分享
					Toast.makeText(context, "用户已被分享", Toast.LENGTH_SHORT).show();
				}
				else
					Tools.showToast(SelectShareAuthActivity.this, "请求失败，请稍后再试");
			}
		});
	}

	private interface ShareSuccess {
		void onSuccess();
	}

}
