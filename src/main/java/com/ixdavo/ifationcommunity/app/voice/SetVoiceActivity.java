/*
 * Screen where the user picks a house for voice control and switches voice on or off. The chosen
 * house, the username and the on/off flag are kept as one `SaveHDLUnitBean` under the
 * `"voice_his_check"` key. On start it restores the checkbox from that record, and restores the
 * selected house only when the record belongs to the logged-in username. Toggling the checkbox
 * asks for confirmation; confirming saves the record and broadcasts `"update_voice_status"`, while
 * cancelling puts the box back. Leaving through the header back button or the back key calls
 * `StartVoice.getInstance().getInitData()` before finishing.
 */
package com.ixdavo.ifationcommunity.app.voice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.LoginBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.LayoutUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.vallavel.entity.HDLBaseBean;
import com.telbetia.common.utils.T;

public class SetVoiceActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private HDLBaseBean baseBean;
    private CheckBox cb_is_open;
    /**
     * Stays null until the user taps a house or the saved record matches a house. Voice cannot be
     * switched on while it is null.
     */
    private LoginBean.ParamsBean chooseBean;
    /**
     * 代码回退勾选状态时置位，跳过由此触发的下一次监听回调
     */
    private boolean isCheckChange = false;
    /**
     * One instance is reused for every save on this screen. When voice is closed with no house
     * chosen, the ids written are whatever this instance last held.
     */
    private SaveHDLUnitBean unitBean = new SaveHDLUnitBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mine_voice_set);
        // Must run before `initData`, which uses `mRecyclerView` and `cb_is_open`.
        initViews();
        initData();
    }

    private void initViews() {
        baseBean = (HDLBaseBean) SharedPreferencesUtil.readBinary(this, "hdl_keydata");
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("语音设置");
        LayoutUtil.getInstance().getFocus(headTitle);
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        headBack.setVisibility(View.VISIBLE);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText("返回");
        headRightext = (TextView) findViewById(R.id.head_rightext);
        mRecyclerView = ((RecyclerView) findViewById(R.id.ry_voice_range));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        cb_is_open = ((CheckBox) findViewById(R.id.cb_is_open));
    }

    private void initData() {
        // Tapping a house saves the record at once, with the checkbox's current state and no
        // dialog.
        ChooseVoiceHouseAdapter chooseVoiceHouseAdapter = new ChooseVoiceHouseAdapter(this, new ChooseVoiceHouseAdapter.ChooseListener() {
            @Override
            public void onItemClick(LoginBean.ParamsBean paramsBean) {
                SetVoiceActivity.this.chooseBean = paramsBean;
                unitBean.setSaveXqId(chooseBean.getXqid());
                unitBean.setSaveHouseId(chooseBean.getHouseid());
                unitBean.setSysJyh(NewMainActivity.loginBean.getUsername());
                unitBean.setOpen(cb_is_open.isChecked());
                SharedPreferencesUtil.saveBinary(SetVoiceActivity.this, "voice_his_check", unitBean);
            }
        });
        mRecyclerView.setAdapter(chooseVoiceHouseAdapter);
        // Restoring runs before the change listener is attached at the end of this method, so
        // setting the checkbox here opens no dialog.
        SaveHDLUnitBean readBinary = (SaveHDLUnitBean) SharedPreferencesUtil.readBinary(this, "voice_his_check");
        if (readBinary != null) {
            cb_is_open.setChecked(readBinary.isOpen());
            // A saved house counts only for the same username. It must match both the house id and
            // the xq id using `==`, and the first match wins.
            if (readBinary.getSysJyh().equals(NewMainActivity.loginBean.getUsername())) {
                // 是同一个登录账号
                for (LoginBean.ParamsBean paramsBean : NewMainActivity.loginBean.getParams()) {
                    if (paramsBean.getHouseid() == readBinary.getSaveHouseId() && paramsBean.getXqid() == readBinary.getSaveXqId()) {
                        this.chooseBean = paramsBean;
                        chooseVoiceHouseAdapter.setHisData(readBinary);
                        break;
                    }
                }
            }
        }
        cb_is_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses up the skip flag on the single callback caused by a programmatic revert,
                // and re-enables the checkbox.
                if (isCheckChange) {
                    isCheckChange = false;
                    cb_is_open.setEnabled(true);
                    return;
                }
                if (isChecked) {
                    // Opening needs a chosen house. Without one the box is unchecked again, with
                    // the flag set so the uncheck opens no close dialog.
                    if (chooseBean == null) {
                        T.showShort(SetVoiceActivity.this, "请先选择需要开启语音的物业!");
                        isCheckChange = true;
                        cb_is_open.setChecked(false);
                        return;
                    }
                    new TwoBtnDialogFrag(SetVoiceActivity.this, R.mipmap.emptydialog_bg, "确定开启语音功能？", Gravity.CENTER, new OnResultListener() {
                        @Override
                        public void onCall(int code, Object data) {
                            // Result code 0 counts as confirmation; any other code reverts the
                            // checkbox.
                            if (code == 0) {
                                unitBean.setSaveXqId(chooseBean.getXqid());
                                unitBean.setSaveHouseId(chooseBean.getHouseid());
                                unitBean.setSysJyh(NewMainActivity.loginBean.getUsername());
                                unitBean.setOpen(true);
                                SharedPreferencesUtil.saveBinary(SetVoiceActivity.this, "voice_his_check", unitBean);
                                Intent voice = new Intent();
                                voice.putExtra("status", "open");
                                voice.setAction("update_voice_status");
                                // Receivers of `"update_voice_status"` get the extra `"status"`
                                // set to `"open"`.
                                sendBroadcast(voice);
                            } else {
                                isCheckChange = true;
                                cb_is_open.setChecked(false);
                            }
                        }
                    }).showDialog();
                } else {
                    new TwoBtnDialogFrag(SetVoiceActivity.this, R.mipmap.emptydialog_bg, "确定关闭语音功能？", Gravity.CENTER, new OnResultListener() {
                        @Override
                        public void onCall(int code, Object data) {
                            if (code == 0) {
                                // Closing is allowed without a selection; the saved ids change
                                // only when a house is chosen.
                                if (chooseBean != null) {
                                    unitBean.setSaveXqId(chooseBean.getXqid());
                                    unitBean.setSaveHouseId(chooseBean.getHouseid());
                                }
                                unitBean.setSysJyh(NewMainActivity.loginBean.getUsername());
                                unitBean.setOpen(false);
                                SharedPreferencesUtil.saveBinary(SetVoiceActivity.this, "voice_his_check", unitBean);
                                Intent voice = new Intent();
                                voice.putExtra("status", "close");
                                voice.setAction("update_voice_status");
                                sendBroadcast(voice);
                            } else {
                                isCheckChange = true;
                                // Cancelling the close re-checks the box, and the flag stops that
                                // change from opening the open dialog.
                                cb_is_open.setChecked(true);
                            }
                        }
                    }).showDialog();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                // The header back button does the same as the back key: it calls `getInitData` on
                // the `StartVoice` singleton, then finishes.
                StartVoice.getInstance().getInitData();
                finish();

                break;
            case R.id.head_rightext:
                // The right-hand header text finishes without calling `getInitData`.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Home is not handled here; like every other key, it only reaches `super.onKeyDown`.
            case KeyEvent.KEYCODE_HOME:
                break;
            case KeyEvent.KEYCODE_BACK:
                StartVoice.getInstance().getInitData();
                finish();
                break;
            default:
                break;
        }
        // `super.onKeyDown` runs for every key, including back after `finish()` has already been
        // called.
        return super.onKeyDown(keyCode, event);
    }
}
