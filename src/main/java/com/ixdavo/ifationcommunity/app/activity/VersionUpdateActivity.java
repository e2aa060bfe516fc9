/*
 * Shows the installed and the latest app version, and offers an APK download when they differ. On
 * creation it first clears the shared new-version flag and posts an RxForUbicell for
 * ITEM_NEWVERSION so the account screen can drop its marker. It then sends a form POST with CMD
 * 290 and the current version. A successful reply is parsed into bean and rendered by response,
 * and the download button acts only once bean is set.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.comunication.bean.UpdateVersionBean;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForNewVersion;
import com.ixdavo.ifationcommunity.app.rxutil.RxForUbicell;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.util.VersionTools;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class VersionUpdateActivity extends BaseActivity implements View.OnClickListener {
	private TextView thisVersion;
	private TextView newVersion;
	private TextView updateHint; // 更新信息提示
	private TextView updateContent;
	private Button btnDownload; // 下载Apk
	/**
	 * Null until a reply parses; onClick checks it before starting a download.
	 */
	private UpdateVersionBean bean = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_update);
		initView();
		initDatas();
		post();
		httpPost();
	}
	
	/**
	 * View组件注册及事件绑定
	 */
	private void initView() {
		thisVersion = (TextView) findViewById(R.id.this_version);
		newVersion = (TextView) findViewById(R.id.new_version);
		updateHint = (TextView) findViewById(R.id.update_hint);
		updateContent = (TextView) findViewById(R.id.update_content);
		btnDownload = (Button) findViewById(R.id.btn_download);
		findViewById(R.id.head_back).setOnClickListener(this);
		findViewById(R.id.head_back).setVisibility(View.VISIBLE);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headTitle = (TextView) findViewById(R.id.head_title);
		btnDownload.setOnClickListener(this);
		headBacktext.setText("返回");
		headTitle.setText("版本升级");
		
		thisVersion.setText("i尚社区" + "  " + VersionTools.getVersion());
	}
	
	private void initDatas() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		case R.id.btn_download:
			// A tap before any reply, or after a failed one, does nothing.
			if (bean != null) {
				VersionTools.downloadApk(this, bean);
			}
			break;
		default:
			break;
		}
	}
	
	
	private void post() {
		// Cleared before the event is posted, so a subscriber that rereads the flag already sees
		// it off.
		RxForNewVersion.setNewVersion(false);
		RxBus.getInstance().post(new RxForUbicell(false, RxForUbicell.ITEM_NEWVERSION));
	}
	
	private void httpPost() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("PV", "1");
		map.put("SEQ", "1001");
		map.put("CMD", "290");
		map.put("version", VersionTools.getVersion());
		map.put("mobile", "4");
		
		// The dialog is hidden in both the success and the error callback.
		Tools.showLoadingDialog(this);
		VolleyUtil.RequestPost("https://community-server.example:8443/community_interface.php", map, new VolleyListenerInterface(this) {

			@Override
			public void onMySuccess(String result) {
				Tools.hideLoadingDialog();
				// An empty reply, or one without a version, leaves the screen as laid out with the
				// dialog closed.
				if (result != null && !result.equals("")) {
					bean = GsonUtil.GsonToBean(result, UpdateVersionBean.class);
					if (bean != null && bean.getVersion() != null) {
						response();
					}
					
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				Tools.hideLoadingDialog();
				// Without a reply there is nothing to download, so the button is hidden.
				btnDownload.setVisibility(View.GONE);
			}
		});
	}
	
	private void response() {
		// Plain string equality: any difference in the server's version text, even in formatting,
		// counts as an update.
		if (bean.getVersion().equals(VersionTools.getVersion())) {
			newVersion.setText("当前为最新版本");
			updateHint.setText("功能介绍：");
			btnDownload.setVisibility(View.GONE);
		} else {
			newVersion.setText("最新版本：" + bean.getVersion());
			updateHint.setText("更新内容：");
			btnDownload.setVisibility(View.VISIBLE);
		}
		if (bean.getContent() != null && !bean.getContent().equals("")) {
			// Each ';'-separated part gets its own line, e.g. "fix A;fix B" is shown as "fix
			// A\nfix B\n".
			String[] arrays = bean.getContent().split(";");
			StringBuffer update = new StringBuffer();
			for (int i = 0; i < arrays.length; i++) {
				update.append(arrays[i]);
				update.append("\n");
			}
			if (update != null && update.length() > 0) {
				updateContent.setText(update.toString());
			}
		}
	}

}
