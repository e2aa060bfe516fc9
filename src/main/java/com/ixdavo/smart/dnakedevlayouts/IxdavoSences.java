/*
 * Shows a screen for picking the scene-panel device type. Tapping the header back button closes
 * it, and tapping the panel row opens the add-device screen with a title, a description and
 * devType 0 as extras.
 */
package com.ixdavo.smart.dnakedevlayouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;

/** 场景面板类型
 */
public class IxdavoSences extends BaseActivity implements View.OnClickListener {
    private LinearLayout sence_mb;//场景面板

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initHeadBar and initViews, because both look up views
        // inside it.
        setContentView(R.layout.ixdavo_sence);
        initHeadBar();
        initViews();
    }

    private void initHeadBar() {
        // headTitle, headBack and headBacktext are not declared here, so they come from
        // BaseActivity; this method only binds them to this layout's header.
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("场景面板类型");

        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);

        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
    }

    private void initViews() {
        sence_mb = (LinearLayout) findViewById(R.id.ixdavo_sence_cjmb);
        sence_mb.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both clickable views share this listener, so the view id decides whether to close the
        // screen or open the add-device screen.
        switch (view.getId()) {
            case R.id.head_back: {
                finish();
                break;
            }
            //场景面板
            case R.id.ixdavo_sence_cjmb: {
                //跳转到添加设备界面
                Intent addDevIntent = new Intent(this, IxdavoAddDevCommonLayout.class);
                addDevIntent.putExtra("title", "添加场景面板");
                addDevIntent.putExtra("description", getString(R.string.add_device_panel_desc));
                // IxdavoAddDevCommonLayout reads these extras under these keys; devType 0 is what
                // this screen sends for a scene panel.
                addDevIntent.putExtra("devType", 0);
                startActivity(addDevIntent);
                break;
            }
        }
    }
}
