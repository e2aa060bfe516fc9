/*
 * Shows a still picture of one camera. onCreate reads the camera from the intent and builds the
 * title bar. capture then asks the SDK, on a worker thread, to take a picture, and back on the UI
 * thread Volley's ImageLoader loads the returned URL into the preview. The capture button runs the
 * same capture again, replacing the picture shown.
 */
package com.videogo.ui.realplay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.util.Tools;
import com.videogo.openapi.bean.EZCameraInfo;

/**
 * 实时预览 of one EZVIZ camera ("com.videogo.EXTRA_CAMERA_INFO") (the caller also passes its device
 * as "com.videogo.EXTRA_DEVICE_INFO"): shows the picture the SDK has the camera take (its URL),
 * taken again with the capture button.
 */
public class EZRealPlayActivity extends BaseActivity implements View.OnClickListener {

    private EZCameraInfo mCameraInfo;
    private ImageView mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez_realplay_page);
        // Read before initView, which puts this camera's name in the title.
        mCameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        initView();
        capture();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(mCameraInfo.getCameraName());
        mPreview = (ImageView) findViewById(R.id.realplay_preview);
        findViewById(R.id.realplay_capture_btn).setOnClickListener(this);
    }

    /**
     * Captures the camera's picture off the UI thread and shows it.
     */
    private void capture() {
        Tools.showLoadingDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks, so it runs off the UI thread. A null URL means the capture
                // failed and leads to the toast below.
                final String url = UbiApplication.getOpenSDK().captureCamera(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tools.hideLoadingDialog();
                        if (url != null) {
                            // The logo drawable serves both as the placeholder while loading and
                            // as the image shown if the download fails.
                            UbiApplication.imageLoader.get(url, ImageLoader.getImageListener(mPreview,
                                    R.drawable.ezlogo1, R.drawable.ezlogo1));
                        } else {
                            Tools.showToast(EZRealPlayActivity.this, "抓图失败！");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.realplay_capture_btn:
                // Each press starts a new worker thread and shows the loading dialog again.
                capture();
                break;
        }
    }
}
