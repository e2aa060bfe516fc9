/*
 * Opens one left message by loading the "url" extra in a WebView, titled with the "name" extra.
 * Back finishes, and onDestroy destroys the web view before the activity itself goes.
 */
package com.smarthome.junyue.app.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.smarthome.junyue.app.library.R;

/**
 * Plays one doorbell message: loads its download "url" in a web view, titled with the device
 * "name".
 */
public class WebPlayActivity extends Activity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_play);
        ((TextView) findViewById(R.id.device_name)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps links and redirects loading inside this view rather than
        // passing them to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity it belongs to still
        // exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
