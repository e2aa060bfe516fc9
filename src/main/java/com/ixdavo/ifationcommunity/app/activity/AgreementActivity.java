/*
 * Shows the usage agreement web page in a WebView under a header whose back button closes the
 * screen.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

public class AgreementActivity extends BaseActivity implements View.OnClickListener {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initView();
	}

	private void initView() {
		headBack = (LinearLayout) findViewById(R.id.head_back);
		headBack.setVisibility(View.VISIBLE);
		headBack.setOnClickListener(this);
		headBacktext = (TextView) findViewById(R.id.head_backtext);
		headBacktext.setText(getString(R.string.app_door_back));
		headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText("使用协议");
		initWebView();
	}

	private void initWebView() {
		webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("http://www.vendor.example/service.htm");
		// Loading each clicked link in this same WebView and returning true keeps navigation
		// inside the app instead of handing it to an external browser.
		webview.setWebViewClient(new WebViewClient() {
			// 使网页不在默认浏览器中打开，而是在本WebView中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			finish();
			break;
		}
	}
}
