/*
 * Edits one door unit's remark name and two on/off flags, enable and time_enable, all received as
 * intent extras from the list screen. Each change goes through setHttp, which sends tid, both
 * flags and a name to http_254 and, when state is 0, redraws both toggle images from the values
 * sent. A flag of "0" is off and any other value is on. A successful rename also updates the
 * stored name, which later toggle requests send and the Done check compares against.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.Tools;

/**
 * 功能描述：门口机设置
 */
public class DoorCameraSettingActivity extends BaseActivity {

    private EditText remarkName;
    private Button defenceToggleButton;
    private Button autoOffButton;
    /**
     * Current values: enable and timeEnable are flipped in the click handler before a request is
     * sent, while name changes only after a rename succeeds.
     */
    private String tid, name, enable, timeEnable;

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_righ:
                    String mName = remarkName.getText().toString().trim();
                    // Done sends only when the trimmed name is non-empty and differs from the
                    // last saved name. Otherwise the tap does nothing.
                    if (TextUtils.isEmpty(mName) || mName.equals(name)) {
                        return;
                    }
                    // true marks a rename, so the callback stores the new name and shows the
                    // toast.
                    setHttp(enable, mName, timeEnable, true);
                    break;
                case R.id.defence_toggle_button:
                    // "0" becomes "1"; any other value, null included, becomes "0".
                    if ("0".equals(enable)) {
                        enable = "1";
                    } else {
                        enable = "0";
                    }
                    // Toggle requests send the last saved name, not the text in the edit field.
                    setHttp(enable, name, timeEnable, false);
                    break;
                case R.id.auto_off_button:
                    if ("0".equals(timeEnable)) {
                        timeEnable = "1";
                    } else {
                        timeEnable = "0";
                    }
                    setHttp(enable, name, timeEnable, false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_camera_setting);
        initHead();
        initView();
    }

    private void initHead() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("设置");
        LayoutUtil.getInstance().getFocus(headTitle);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRighimg.setVisibility(View.GONE);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRightext.setText("完成");
        // The header's right text acts as the Done button and shares the listener with the two
        // toggles.
        findViewById(R.id.head_righ).setOnClickListener(listener);
    }

    private void initView() {
        mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
        remarkName = (EditText) findViewById(R.id.remark_name);
        defenceToggleButton = (Button) findViewById(R.id.defence_toggle_button);
        autoOffButton = (Button) findViewById(R.id.auto_off_button);
        // These keys match the extras put by DoorCameraListActivity; a missing extra reads as
        // null.
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        enable = intent.getStringExtra("enable");
        tid = intent.getStringExtra("tid");
        timeEnable = intent.getStringExtra("time_enable");
        remarkName.setText(name);
        // A null or "0" value draws the off image; any other value draws on.
        if (enable == null || "0".equals(enable)) {
            defenceToggleButton.setBackgroundResource(R.drawable.autologin_off);
        } else {
            defenceToggleButton.setBackgroundResource(R.drawable.autologin_on);
        }
        defenceToggleButton.setOnClickListener(listener);

        if (timeEnable == null || "0".equals(timeEnable)) {
            autoOffButton.setBackgroundResource(R.drawable.autologin_off);
        } else {
            autoOffButton.setBackgroundResource(R.drawable.autologin_on);
        }
        autoOffButton.setOnClickListener(listener);
    }

    private void setHttp(final String isEnable, final String remark, final String timeValue, final boolean isName) {
        if (mWaitDialog != null) {
            mWaitDialog.show();
        }
        // Every request carries all values at once, so a toggle also resends the saved name and
        // the other flag unchanged.
        UbiHttpPosts.getInstance().http_254(tid, isEnable, remark, timeValue, new OnResultListener() {
            @Override
            public void onCall(int state, Object bean) {
                if(mWaitDialog != null) {
                    mWaitDialog.dismiss();
                }
                // On a non-zero state only the dialog is dismissed; the images keep their old look
                // while enable or timeEnable already holds the flipped value.
                if (state == 0) {
                    if ("0".equals(isEnable)) {
                        defenceToggleButton.setBackgroundResource(R.drawable.autologin_off);
                    } else {
                        defenceToggleButton.setBackgroundResource(R.drawable.autologin_on);
                    }
                    if ("0".equals(timeValue)) {
                        autoOffButton.setBackgroundResource(R.drawable.autologin_off);
                    } else {
                        autoOffButton.setBackgroundResource(R.drawable.autologin_on);
                    }
                    if (isName) {
                        // Storing remark makes later toggles send it, and makes Done do nothing
                        // until the text differs from it again.
                        name = remark;
                        Tools.showToast(DoorCameraSettingActivity.this, "修改成功！");
                    }
                }
            }
        });
    }

}
