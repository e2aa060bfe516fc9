/*
 * Lets the user switch a detector's three protection modes on or off. safeMode 0, 1 and 2 are
 * at-home, away and sleep. Each tap flips the local 0/1 flag first and sends status_set. On
 * success setMode updates that icon; on failure the flag is flipped back, so the icon, which was
 * never changed, still matches it. The header back button returns all three flags as extras so
 * DetectorSetActivity can store them.
 */
package com.videogo.ui.detectorlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.videogo.entity.DetectorEntity;

public class DetectorSetModeActivity extends BaseActivity{
    private DetectorEntity detectorEntity;
    private ImageView checkOnhome;
    private ImageView checkOffhome;
    private ImageView checkSleep;

    /**
     * 0 means off, and any other value is drawn as on. A toggle always yields 0 or 1.
     */
    private int onHome;
    private int offHome;
    private int sleep;
    private String deviceSerial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_set_mode);
        context = this;
        initHead();
        initView();
    }

    private void initHead() {
        headBack = (LinearLayout)findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this header button sets a result; leaving with the system back returns no
                // flags to the caller.
                Intent intent = new Intent();
                intent.putExtra("on_home",onHome);
                intent.putExtra("off_home",offHome);
                intent.putExtra("sleep",sleep);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        headBacktext = (TextView)findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView)findViewById(R.id.head_title);
        headTitle.setText("防护设置");
    }
    private void initView() {
        mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
        detectorEntity = getIntent().getParcelableExtra("detector");
        deviceSerial = getIntent().getStringExtra("device_serial");

        checkOnhome = (ImageView)findViewById(R.id.check_onhome);
        checkOffhome = (ImageView)findViewById(R.id.check_offhome);
        checkSleep = (ImageView)findViewById(R.id.check_sleep);

        checkOnhome.setOnClickListener(listener);
        checkOffhome.setOnClickListener(listener);
        checkSleep.setOnClickListener(listener);
        // Without an entity the three flags stay 0 and no icon is set here.
        if (detectorEntity == null)
            return;
        onHome = detectorEntity.getAtHomeEnable();
        offHome = detectorEntity.getOuterEnable();
        sleep = detectorEntity.getSleepEnable();

        if (onHome == 0)
            checkOnhome.setImageResource(R.mipmap.seting_off);
        else
            checkOnhome.setImageResource(R.mipmap.seting_on);
        if (offHome == 0)
            checkOffhome.setImageResource(R.mipmap.seting_off);
        else
            checkOffhome.setImageResource(R.mipmap.seting_on);
        if (sleep == 0)
            checkSleep.setImageResource(R.mipmap.seting_off);
        else
            checkSleep.setImageResource(R.mipmap.seting_on);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.check_onhome:{
                    // Flipped before the request. For example, onHome 0 becomes 1 and
                    // httpStatus(0, 1) is sent.
                    if (onHome == 0)
                        onHome = 1;
                    else
                        onHome = 0;
                    httpStatus(0,onHome);
                }
                break;
                case R.id.check_offhome:{
                    if (offHome == 0)
                        offHome = 1;
                    else
                        offHome = 0;
                    httpStatus(1,offHome);
                }
                break;
                case R.id.check_sleep:{
                    if (sleep == 0)
                        sleep = 1;
                    else
                        sleep = 0;
                    httpStatus(2,sleep);
                }
                break;
            }
        }
    };

    //设置在家，离家，休眠模式
    private void httpStatus(final int safeMode, final int enable) {
        if (mWaitDialog != null)
            mWaitDialog.show();
        UbiHttpPosts.getInstance().status_set(deviceSerial, detectorEntity.getDetectorSerial(), safeMode, enable, new OnResultListener() {
            @Override
            public void onCall(int state, Object result) {
                if (mWaitDialog != null)
                    mWaitDialog.dismiss();
                if (state == 0){
                    // The icon changes only after the server accepts, so a failed request leaves
                    // it showing the old state.
                    setMode(safeMode,enable);
                }
                else {
                    // Reverts the optimistic flip. If the entity gave 2, a tap sets 0, and a
                    // failure then sets 1, which is still drawn as on.
                    if (safeMode == 0) onHome = (enable == 0) ? 1 : 0;
                    else if (safeMode == 1) offHome = (enable == 0) ? 1 : 0;
                    else if (safeMode == 2) sleep = (enable == 0) ? 1 : 0;
                    // The error code "10031" gets a no-permission toast, and any other failure
                    // gets a generic one.
                    if ("10031".equals((String) result)) Tools.showToast(context, "用户没有权限");
                    else
                        Tools.showToast(context, "设置失败");
                }
            }
        });
    }
    /**
     * Maps safeMode to its icon; values outside 0 to 2 change nothing.
     */
    private void setMode(int safeMode,int enable){
        switch (safeMode){
            case 0:{    //在家模式开关
                if (enable == 0)
                    checkOnhome.setImageResource(R.mipmap.seting_off);
                else
                    checkOnhome.setImageResource(R.mipmap.seting_on);
            }
            break;
            case 1:{    //离家模式开关
                if (enable == 0)
                    checkOffhome.setImageResource(R.mipmap.seting_off);
                else
                    checkOffhome.setImageResource(R.mipmap.seting_on);
            }
            break;
            case 2:{    //休眠模式开关
                if (enable == 0)
                    checkSleep.setImageResource(R.mipmap.seting_off);
                else
                    checkSleep.setImageResource(R.mipmap.seting_on);
            }
            break;
        }
    }
}
