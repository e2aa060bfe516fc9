/*
 * Shows and edits the intercom do-not-disturb settings for the logged-in user. onCreate builds the
 * header and option views, requests the current status from the server (CMD 273) and wires the
 * option listeners. Three radio buttons act as one exclusive choice: block all (radio1), allow all
 * (radio2), or a custom mode (radio3) that shows six category checkboxes. A successful reply is
 * kept in statusBean and copied into the widgets. Leaving through the header back button or the
 * back key reads the widgets into int fields, posts them as CMD 148 when the rules in doAfterBack
 * allow, and finishes the activity.
 */
package com.ixdavo.ifationcommunity.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.DisturbStatusBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.util.http.SendHttpMessageUtil;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * radio1 maps to "all-deny" and to the server's all_off, radio2 to "all-in", radio3 to the
     * custom mode. Their listeners keep at most one of them checked.
     */
    private RadioButton radio1, radio2, radio3;
    private CheckBox checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9;
    /**
     * Each field holds 1 for checked and 0 for unchecked and is filled by getAllCheckState. The
     * checkbox fields start at 0 and stay 0 unless radio3 is checked when that method runs.
     */
    private int radio1Res,radio2Res,checkBox4Res,checkBox5Res,checkBox6Res,checkBox7Res,checkBox8Res,checkBox9Res;
    private final int on = 0, off = 1;
    private LinearLayout ll_mult_checkboxs;
    private DisturbStatusBean statusBean = null;
    /**
     * Set only by the status request's error callback. doAfterBack reads it to decide whether an
     * empty selection is still posted.
     */
    private boolean statusLoadFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings2);
        initBaseViews();
        initNewViews();
        // The status request is only started here. The listeners are attached in the next call.
        getHttpStatus();
        setOnClick();
    }

    /**
     * Clicks on head_back go to onClick, which runs the same save-and-finish path as the hardware
     * back key.
     */
    private void initBaseViews() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("对讲防打扰");
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setOnClickListener(this);
        headBack.setVisibility(View.VISIBLE);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText("返回");
    }

    private void initNewViews(){
        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);

        ll_mult_checkboxs = (LinearLayout) findViewById(R.id.ll_mult_checkboxs);
        checkBox4 = (CheckBox) findViewById(R.id.check4);
        checkBox5 = (CheckBox) findViewById(R.id.check5);
        checkBox6 = (CheckBox) findViewById(R.id.check6);
        checkBox7 = (CheckBox) findViewById(R.id.check7);
        checkBox8 = (CheckBox) findViewById(R.id.check8);
        checkBox9 = (CheckBox) findViewById(R.id.check9);
    }

    private void setOnClick() {
        // When checked, this unchecks the other two radios, clears and locks every category box,
        // and hides their panel. The else branch sets a state that is already false, so
        // CompoundButton fires no further callback.
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio2.setChecked(false);
                    radio3.setChecked(false);
                    setAllCheckBoxFalse();
                    ll_mult_checkboxs.setVisibility(View.GONE);
                } else {
                    radio1.setChecked(false);
                }
            }
        });
        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio1.setChecked(false);
                    radio3.setChecked(false);
                    setAllCheckBoxFalse();
                    ll_mult_checkboxs.setVisibility(View.GONE);
                } else {
                    radio2.setChecked(false);
                }
            }
        });
        // Checking the custom mode unlocks the category boxes, shows their panel and, through
        // setCheckBoxClickable, refills the boxes from the last server status.
        radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio1.setChecked(false);
                    radio2.setChecked(false);
                    setCheckBoxClickable();
                    ll_mult_checkboxs.setVisibility(View.VISIBLE);
                } else {
                    radio3.setChecked(false);
                }
            }
        });
        setCheckBoxOnClickNotNull();
    }

    /**
     * Turns widget states into the 0/1 fields used by httpPost. The six category fields are only
     * updated while radio3 is checked. For example, with radio1 checked this gives radio1Res 1 and
     * radio2Res 0, and leaves every checkbox field at its previous value.
     */
    private void getAllCheckState() {
        if (radio1.isChecked()) {
            radio1Res = 1;
        } else {
            radio1Res = 0;
        }
        if (radio2.isChecked()) {
            radio2Res = 1;
        } else {
            radio2Res = 0;
        }
        if (radio3.isChecked()) {
            if (checkBox4.isChecked()) {
                checkBox4Res = 1;
            } else {
                checkBox4Res = 0;
            }
            if (checkBox5.isChecked()) {
                checkBox5Res = 1;
            } else {
                checkBox5Res = 0;
            }
            if (checkBox6.isChecked()) {
                checkBox6Res = 1;
            } else {
                checkBox6Res = 0;
            }
            if (checkBox7.isChecked()) {
                checkBox7Res = 1;
            } else {
                checkBox7Res = 0;
            }
            if (checkBox8.isChecked()) {
                checkBox8Res = 1;
            } else {
                checkBox8Res = 0;
            }
            if (checkBox9.isChecked()) {
                checkBox9Res = 1;
            } else {
                checkBox9Res = 0;
            }
        }
    }

    /**
     * Listeners are removed before unchecking, so clearing the boxes triggers no change callbacks.
     * The boxes also become unclickable until radio3 is chosen again.
     */
    private void setAllCheckBoxFalse() {
        setCheckBoxOnClickNull();
        checkBox4.setChecked(false);
        checkBox5.setChecked(false);
        checkBox6.setChecked(false);
        checkBox7.setChecked(false);
        checkBox8.setChecked(false);
        checkBox9.setChecked(false);
        checkBox4.setClickable(false);
        checkBox5.setClickable(false);
        checkBox6.setClickable(false);
        checkBox7.setClickable(false);
        checkBox8.setClickable(false);
        checkBox9.setClickable(false);
    }

    /**
     * This is the inverse of setAllCheckBoxFalse: it reattaches listeners and makes the boxes
     * clickable. A box is ticked here only when its statusBean field equals 1.
     */
    private void setCheckBoxClickable(){
        setCheckBoxOnClickNotNull();
        checkBox4.setClickable(true);
        checkBox5.setClickable(true);
        checkBox6.setClickable(true);
        checkBox7.setClickable(true);
        checkBox8.setClickable(true);
        checkBox9.setClickable(true);

        // the server status may not have arrived yet
        if (statusBean != null) {
            boolean d1 = statusBean.getFamily() == 1 ? true : false;
            checkBox4.setChecked(d1);
            boolean d2 = statusBean.getAdministration() == 1 ? true : false;
            checkBox5.setChecked(d2);
            boolean d3 = statusBean.getFriend() == 1 ? true : false;
            checkBox6.setChecked(d3);
            boolean d4 = statusBean.getNeighbor() == 1 ? true : false;
            checkBox7.setChecked(d4);
            boolean d5 = statusBean.getContactor() == 1 ? true : false;
            checkBox8.setChecked(d5);
            boolean d6 = statusBean.getStranger() == 1 ? true : false;
            checkBox9.setChecked(d6);
        }
    }

    /**
     * Replaces any change listener on the box with one whose callback has an empty body.
     */
    private void setCheckBoxsOnclick(CheckBox checkBox, String viewName) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    private void setCheckBoxOnClickNotNull() {
        setCheckBoxsOnclick(checkBox4, "checkBox4");
        setCheckBoxsOnclick(checkBox5, "checkBox5");
        setCheckBoxsOnclick(checkBox6, "checkBox6");
        setCheckBoxsOnclick(checkBox7, "checkBox7");
        setCheckBoxsOnclick(checkBox8, "checkBox8");
        setCheckBoxsOnclick(checkBox9, "checkBox9");
    }

    /**
     * Clears the change listener from all six category boxes.
     */
    private void setCheckBoxOnClickNull() {
        checkBox4.setOnCheckedChangeListener(null);
        checkBox5.setOnCheckedChangeListener(null);
        checkBox6.setOnCheckedChangeListener(null);
        checkBox7.setOnCheckedChangeListener(null);
        checkBox8.setOnCheckedChangeListener(null);
        checkBox9.setOnCheckedChangeListener(null);
    }

    /**
     * Posts a raw message through SendHttpMessageUtil. For result codes 0 and -1 it prints the
     * reply bytes, decoded with the platform default charset. Other codes are ignored.
     */
    private void sendMessage(String msg) {
        SendHttpMessageUtil.getInstance().sendMessage(SettingsActivity.this, "https://www.intercom.example:8443/interface.php", msg, new OnResultListener() {
            @Override
            public void onCall(int cmd, Object result) {
                if (cmd == 0) {
                    System.out.println("SettingsActivity:" + new String((byte[]) result));
                } else if (cmd == -1) {
                    System.out.println("SettingsActivity:" + new String((byte[]) result));
                }
            }
        });
    }

    /**
     * Returns true if radio1 or radio2 is checked, or if any category box is checked. The custom
     * radio alone does not count. For example, radio3 with all six boxes clear returns false.
     */
    private boolean isSelectOneMore() {
        if (radio1.isChecked() || radio2.isChecked()) {
            return true;
        }
        CheckBox[] checkBoxes = {checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9};
        for (int i = 0; i < (checkBoxes.length); i++) {
            if (checkBoxes[i].isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                doAfterBack();
                break;
            default:
                break;
        }
    }

    /**
     * Every key press returns false, and the superclass handler is not called. A first back press
     * (repeat count 0) runs doAfterBack, which finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doAfterBack();
        }
        return false;
    }

    /**
     * Posts the settings when the status load did not fail, or when something is selected.
     * Example: the load failed and radio3 is checked with no boxes ticked, so isSelectOneMore is
     * false and nothing is sent. The activity finishes in every case, without waiting for the
     * post.
     */
    private void doAfterBack() {
        getAllCheckState();
        if (!statusLoadFailed || isSelectOneMore()) {
            httpPost();
        }
        finish();
    }

    /**
     * Sends the collected settings as form parameters. 0x94 in the printed string equals the "148"
     * sent as CMD. Example: radio3 checked with family and stranger ticked sends all-deny 0,
     * all-in 0, family 1, administration 0, friend 0, neighbor 0, contactor 0, stranger 1.
     */
    private void httpPost() {
        String s = "{\"PV\":1,\"SEQ\":" + 1001 + ",\"CMD\":" + 0x94 + ",\"jyhid\":\"" + NewMainActivity.loginBean.getUsername() + "\",\"all-deny\":" + radio1Res + ",\"all-in\":" + radio2Res
                + ",\"family\":" + checkBox4Res + ",\"administration\":" + checkBox5Res + ",\"friend\":" + checkBox6Res + ",\"neighbor\":" + checkBox7Res + ",\"contactor\":" + checkBox8Res + ",\"stranger\":" + checkBox9Res + "}";
        // Only the printed JSON uses s. The request itself is built from the params map below.
        System.out.println(s + "************************************");

        Map<String, String> params = new HashMap<>();
        params.put("PV", "1");
        params.put("SEQ", "1001");
        params.put("CMD", "148");
        params.put("jyhid", NewMainActivity.loginBean.getUsername());
        params.put("all-deny", radio1Res + "");
        params.put("all-in", radio2Res + "");
        params.put("family", checkBox4Res + "");
        params.put("administration", checkBox5Res + "");
        params.put("friend", checkBox6Res + "");
        params.put("neighbor", checkBox7Res + "");
        params.put("contactor", checkBox8Res + "");
        params.put("stranger", checkBox9Res + "");
        // The success callback only logs the reply. The error callback only hides the shared
        // loading dialog.
        VolleyUtil.RequestPost("https://www.intercom.example:8443/interface.php", params, new VolleyListenerInterface(SettingsActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Log.i("================", result);
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Fetches the stored settings for the logged-in username with CMD 273. The reply fills
     * statusBean and drives showCheckState.
     */
    private void getHttpStatus() {
        Map<String, String> params = new HashMap<>();
        params.put("PV", "1");
        params.put("SEQ", "1001");
        params.put("CMD", "273");
        params.put("jyhid", NewMainActivity.loginBean.getUsername());

        VolleyUtil.RequestPost("https://www.intercom.example:8443/interface.php", params, new VolleyListenerInterface(context) {
            @Override
            public void onMySuccess(String result) {
                // An empty reply leaves statusBean null and the widgets unchanged, and it does not
                // set statusLoadFailed.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // fastjson maps the reply's JSON fields onto DisturbStatusBean.
                statusBean = JSON.parseObject(result, DisturbStatusBean.class);
                showCheckState();
            }

            @Override
            public void onMyError(VolleyError error) {
                statusLoadFailed = true;
            }
        });
    }

    /**
     * Sets radio1 from all_off and radio2 from all_in, and checks radio3 only when both are 0. If
     * both are 1, checking radio2 fires its listener, which unchecks radio1, so radio2 wins.
     * Checking radio3 also runs its listener, which fills the boxes before the block below sets
     * the same values again.
     */
    private void showCheckState(){
        boolean d0 = statusBean.getAll_off() == 1 ? true : false;
        radio1.setChecked(d0);
        boolean d1 = statusBean.getAll_in() == 1 ? true : false;
        radio2.setChecked(d1);

        boolean d2 = statusBean.getAll_in() == 0 && statusBean.getAll_off() == 0 ? true : false;
        radio3.setChecked(d2);

        if(radio3.isChecked()) {
            boolean d4 = statusBean.getFamily() == 1 ? true : false;
            checkBox4.setChecked(d4);
            boolean d5 = statusBean.getAdministration() == 1 ? true : false;
            checkBox5.setChecked(d5);
            boolean d6 = statusBean.getFriend() == 1 ? true : false;
            checkBox6.setChecked(d6);
            boolean d7 = statusBean.getNeighbor() == 1 ? true : false;
            checkBox7.setChecked(d7);
            boolean d8 = statusBean.getContactor() == 1 ? true : false;
            checkBox8.setChecked(d8);
            boolean d9 = statusBean.getStranger() == 1 ? true : false;
            checkBox9.setChecked(d9);
        }
    }
}
