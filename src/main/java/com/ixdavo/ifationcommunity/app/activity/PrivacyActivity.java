/*
 * Shows two on/off privacy settings that are stored on a server and keeps the screen in step with
 * them. On start the screen sends a query command, and getState reads the two 0/1 flags from the
 * reply, saves them as the confirmed values and draws the icons. A tap flips one flag in the
 * fields and sends both flags in an update command. A successful answer triggers a fresh query,
 * while a rejected answer or a network failure restores the confirmed values. Separate preference
 * helpers keep a boolean copy of each switch on the device.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import org.apache.http.Header;
import org.json.JSONObject;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_registerphotocall, iv_registerjyhcall;
    /**
     * Switch states used only by the preference helpers; the server path uses phone_call and
     * show_name_call instead.
     */
    private boolean isRegisterPhotoCall, isRegisterJYHCall;
    /**
     * Preference file name and the two keys under which each switch's boolean is stored.
     */
    private final String privacySeting = "privacy_seting";
    private final String registerphotocall = "registerphotocall";
    private final String registerjyhcall = "registerjyhcall";

    private int phone_call;//是否允许被别人拨打我的电话号码 0为不允许，1为允许，默认为0
    private int show_name_call;//是否允许被别人穿透电话号码后显示用户名称：0为不允许，1为允许，默认为0
    /**
     * Last flags read by getState. They are kept so a rejected or failed update can restore
     * phone_call and show_name_call, because onClick changes those fields before the server has
     * answered.
     */
    private int confirmedPhoneCall, confirmedShowNameCall;
    private LinearLayout ll_registerphotocall, ll_registerjyhcall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privacy);

        initViews();
        // An empty tag selects the query command 170, so the switches start from the server's
        // stored values.
        httpPost("");
    }

    /**
     * Binds the header and the two switch rows. The rows, not the icons, receive the clicks, and
     * this activity handles them in onClick.
     */
    private void initViews() {
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText("隐私");
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText("返回");

        ll_registerphotocall = (LinearLayout) findViewById(R.id.ll_registerphotocall);
        ll_registerphotocall.setOnClickListener(this);
        ll_registerjyhcall = (LinearLayout) findViewById(R.id.ll_registerjyhcall);
        ll_registerjyhcall.setOnClickListener(this);

        iv_registerphotocall = (ImageView) findViewById(R.id.iv_registerphotocall);
        iv_registerjyhcall = (ImageView) findViewById(R.id.iv_registerjyhcall);
    }

    private void getSelectState() {
        // Reads the stored boolean for the phone switch, false when none is saved, and draws its
        // icon; the name switch is handled the same way just below.
        isRegisterPhotoCall = (boolean) SharedPreferencesUtil.getObject(PrivacyActivity.this, privacySeting, registerphotocall, false);
        getAViewState(iv_registerphotocall, isRegisterPhotoCall);
        isRegisterJYHCall = (boolean) SharedPreferencesUtil.getObject(PrivacyActivity.this, privacySeting, registerjyhcall, false);
        getAViewState(iv_registerjyhcall, isRegisterJYHCall);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back://退出
                this.finish();
                break;
            case R.id.ll_registerphotocall:
                // Flips the local flag first, e.g. 0 becomes 1, then sends it together with the
                // unchanged other flag. The icon is not redrawn here, only after the server
                // confirms and the follow-up query returns.
                if (phone_call == 0)
                    phone_call = 1;
                else
                    phone_call = 0;
                httpPost("1");
                break;
            case R.id.ll_registerjyhcall:
                if (show_name_call == 0)
                    show_name_call = 1;
                else
                    show_name_call = 0;
                httpPost("1");
                break;
        }
    }

    /**
     * Toggles one switch's boolean and icon, chosen by the clicked row's id, and writes the new
     * value to preferences at once with no server call.
     */
    private void changeRegisterState(int id) {
        if (id == R.id.ll_registerphotocall) {
            if (isRegisterPhotoCall) {
                iv_registerphotocall.setImageResource(R.mipmap.seting_off);
                isRegisterPhotoCall = false;
            } else {
                iv_registerphotocall.setImageResource(R.mipmap.seting_on);
                isRegisterPhotoCall = true;
            }
            SharedPreferencesUtil.saveObject(PrivacyActivity.this, privacySeting, registerphotocall, isRegisterPhotoCall);
        } else if (id == R.id.ll_registerjyhcall) {
            if (isRegisterJYHCall) {
                iv_registerjyhcall.setImageResource(R.mipmap.seting_off);
                isRegisterJYHCall = false;
            } else {
                iv_registerjyhcall.setImageResource(R.mipmap.seting_on);
                isRegisterJYHCall = true;
            }
            SharedPreferencesUtil.saveObject(PrivacyActivity.this, privacySeting, registerjyhcall, isRegisterJYHCall);
        }
    }

    /**
     * Draws the on image for true and the off image for false.
     */
    private void getAViewState(ImageView imageView, boolean b) {
        if (b) {
            imageView.setImageResource(R.mipmap.seting_on);
        } else {
            imageView.setImageResource(R.mipmap.seting_off);
        }
    }

    /**
     * 请求服务器获取或设置是否显示和是否允许拨打
     */
    private void httpPost(String tag) {
        // Every request carries the version, the sequence number and the logged-in user's name,
        // read from NewMainActivity.loginBean, so a login must exist before this screen opens.
        RequestParams params = new RequestParams();
        //请求版本（1）
        params.put("PV", 1);
        //请求序列号（1）
        params.put("SEQ", 1001);
        //发起请求的 JYH 号码
        params.put("jyhid", NewMainActivity.loginBean.getUsername());
        // Tag "1" makes an update (command 168) that carries both current flags. Any other tag,
        // including null, makes a query (command 170) with no flags.
        if (tag != null && tag.equals("1")) {
            params.put("phone_call", phone_call);
            params.put("show_name_call", show_name_call);
            params.put("CMD", 168);
        } else {
            params.put("CMD", 170);
        }
        // The loading dialog stays up until one of the two callbacks below hides it.
        Tools.showLoadingDialog(PrivacyActivity.this);
        HttpClientUtil.post("https://www.service.example:8443/app_interface.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Tools.hideLoadingDialog();
                // If decoding or parsing throws, cmd stays 0. The else branch then passes the raw
                // text, or null, to getState, whose own catch swallows the error and leaves the
                // icons as they were.
                int cmd = 0;
                int result = 0;
                String res = null;
                try {
                    res = new String(responseBody, "utf-8");
                    JSONObject jsonObject = new JSONObject(res);
                    cmd = jsonObject.getInt("CMD");
                    result = jsonObject.getInt("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // CMD 169 answers a CMD 168 update. On result 0 the state is queried again so the
                // icons match what was stored. On any other result nothing is redrawn, and the
                // fields return to the values last read from the server.
                if (cmd == 169) {
                    if (result == 0)
                        httpPost("");
                    else {
                        phone_call = confirmedPhoneCall;
                        show_name_call = confirmedShowNameCall;
                    }
                } else {
                    getState(res);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the dialog closes and the fields return to the values last read.
                Tools.hideLoadingDialog();
                phone_call = confirmedPhoneCall;
                show_name_call = confirmedShowNameCall;
            }
        });
    }

    /**
     * Reads the reply's "params" member as text and parses it a second time. For example,
     * {"params":"{\"phone_call\":1,\"show_name_call\":0}"} draws the phone icon on and the name
     * icon off.
     */
    private void getState(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            String params = jsonObject.getString("params");
            jsonObject = new JSONObject(params);
            phone_call = jsonObject.getInt("phone_call");
            show_name_call = jsonObject.getInt("show_name_call");
            // Only a reply that parses fully gets this far and updates the values used for
            // rollback.
            confirmedPhoneCall = phone_call;
            confirmedShowNameCall = show_name_call;
            // Any nonzero value counts as on, not only 1.
            if (phone_call == 0) {
                getAViewState(iv_registerphotocall, false);
            } else {
                getAViewState(iv_registerphotocall, true);
            }
            if (show_name_call == 0) {
                getAViewState(iv_registerjyhcall, false);
            } else {
                getAViewState(iv_registerjyhcall, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
