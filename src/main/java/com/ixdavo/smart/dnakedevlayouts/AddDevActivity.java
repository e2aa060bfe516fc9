/*
 * Shows three rows, gateway, device panel and scene panel, whose clicks all go through onClick.
 * The hasGW extra read at creation decides each path. The gateway row opens pairing, or else a
 * dialog whose account and password are sent to the server. The two panel rows show a toast until
 * a gateway exists. After a successful add, an RxBus event asks the smart-home screen to reload
 * and this screen closes.
 */
package com.ixdavo.smart.dnakedevlayouts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForIntelligenceActivity;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.smart.PairGW;

/**
 * 添加设备 from the smart-home header popup. Without a gateway ("hasGW" false) the gateway is
 * added first: its account and password are sent to the server (ixdavo/gateway/change) and the
 * smart-home screen reads the user's gateway again. With one, the gateway row pairs it (PairGW)
 * and the device rows open the device adding screens.
 */
public class AddDevActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the Intent and false when the extra is missing; it is not updated after a
     * successful add, because the screen finishes then.
     */
    private boolean hasGW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixdavo_add_dev);
        hasGW = getIntent().getBooleanExtra("hasGW", false);
        initHeadBar();
        initViews();
    }

    /**
     * headTitle, headBack and headBacktext are inherited from BaseActivity; the back row is made
     * visible and handled by onClick.
     */
    private void initHeadBar() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("添加设备");

        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);

        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
    }

    private void initViews() {
        findViewById(R.id.ixdavo_add_gw).setOnClickListener(this);
        findViewById(R.id.ixdavo_add_panel).setOnClickListener(this);
        findViewById(R.id.ixdavo_add_sence).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            //网关
            case R.id.ixdavo_add_gw:
                if (hasGW) {
                    startActivity(new Intent(this, PairGW.class));
                } else {
                    showAddGWDialog();
                }
                break;
            //设备面板
            case R.id.ixdavo_add_panel:
                // Returning here has the same effect as break: only the toast shows.
                if (!hasGW) {
                    Tools.showToast(this, "请先添加网关！");
                    return;
                }
                Intent addDevIntent = new Intent(this, IxdavoAddDevCommonLayout.class);
                addDevIntent.putExtra("title", "添加设备面板");
                addDevIntent.putExtra("description", getString(R.string.add_device_panel_desc));
                // The common layout learns what to add from title, description and devType; 0 is
                // the devType this row passes.
                addDevIntent.putExtra("devType", 0);
                startActivity(addDevIntent);
                break;
            //场景面板
            case R.id.ixdavo_add_sence:
                if (!hasGW) {
                    Tools.showToast(this, "请先添加网关！");
                    return;
                }
                startActivity(new Intent(this, IxdavoSences.class));
                break;
        }
    }

    private void showAddGWDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Final so the button listener can read them after the dialog closes.
        final EditText etUser = new EditText(this);
        etUser.setHint("网关账号");
        final EditText etPass = new EditText(this);
        etPass.setHint("网关密码");
        layout.addView(etUser);
        layout.addView(etPass);
        new AlertDialog.Builder(this)
                .setTitle("添加网关")
                .setView(layout)
                .setNegativeButton(getString(R.string.app_cancel), null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed text is passed, so input of spaces only counts as empty in
                        // addGW.
                        addGW(etUser.getText().toString().trim(), etPass.getText().toString().trim());
                    }
                }).show();
    }

    private void addGW(String gwUser, String gwPass) {
        // This check runs after the dialog has closed, so on empty input the user gets a toast and
        // must open the dialog again.
        if (TextUtils.isEmpty(gwUser) || TextUtils.isEmpty(gwPass)) {
            Tools.showToast(this, "请输入网关账号和密码！");
            return;
        }
        // The loading dialog stays until the server answers; the callback hides it first, in both
        // branches.
        Tools.showLoadingDialog(this);
        UbiHttpPosts.getInstance().httpChangeGW(gwUser, gwPass, new OnResultListener() {
            @Override
            public void onCall(int code, Object result) {
                Tools.hideLoadingDialog();
                // Code 0 is success; any other code keeps this screen open so the user can try
                // again.
                if (code == 0) {
                    Tools.showToast(AddDevActivity.this, "网关添加成功");
                    // the smart-home screen reads the user's gateway again and adds it to the SDK
                    RxBus.getInstance().post(new RxForIntelligenceActivity(RxForIntelligenceActivity.IXDAVO_MODE_INITSMART));
                    // Closing returns to the previous screen, which learns of the gateway through
                    // the RxBus event.
                    finish();
                } else {
                    Tools.showToast(AddDevActivity.this, "网关添加失败，请重试");
                }
            }
        });
    }
}
