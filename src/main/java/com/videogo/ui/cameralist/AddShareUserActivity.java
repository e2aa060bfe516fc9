/*
 * Collects the account of a user to share a device with, either typed in, picked from the
 * latest-folk screen, chosen from contacts, or read from a scanned QR code, and then looks that
 * account up on the server. Each picker is started with startActivityForResult under its own
 * request code, and onActivityResult copies the value it returns into the shareUsername field.
 * Tapping the header's right text runs getShareUser, which checks the field and posts the lookup.
 * When the server returns a non-empty username, the code opens SelectShareAuthActivity with that
 * username and the resource extras this activity was itself started with.
 */
package com.videogo.ui.cameralist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.AddChooseFolkActivity;
import com.ixdavo.ifationcommunity.app.activity.AddFolkContactActivity;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.QRCodeBean;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.apache.http.Header;

public class AddShareUserActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout scanner;
    private LinearLayout latest;
    private LinearLayout constacts;
    /**
     * Request codes that onActivityResult switches on to tell which picker returned; the three
     * values must stay distinct or results would land in the wrong case.
     */
    private static final int REQUEST =1;
    private static final int SCAN_REQUESTCODE = 2;
    private static final int CONTACT_REQUEST = 3;
    /**
     * Single source of the account sent in getShareUser; it is filled by typing or by any of the
     * three pickers, and a later pick overwrites an earlier one.
     */
    private EditText shareUsername;//分享者用户名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_share_user);
        // The header views are fields inherited from BaseActivity; they must be bound here before
        // initHead runs, since initHead dereferences every one of them.
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        shareUsername=findViewById(R.id.share_username);
        scanner = (LinearLayout) findViewById(R.id.share_device_scanner);
        latest = (LinearLayout) findViewById(R.id.select_latest);
        constacts = (LinearLayout) findViewById(R.id.select_contacts);
        initHead();
        initView();
    }

    private void initHead() {
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("分享用户");
        headRighimg.setVisibility(View.GONE);
        headRightext.setText("完成");
        // The right header text is routed through this activity's onClick, so its work lives in
        // the head_rightext case rather than in an anonymous listener.
        headRightext.setOnClickListener(this);
    }
    public void initView(){
        scanner.setOnClickListener(this);
        latest.setOnClickListener(this);
        constacts.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_device_scanner:
                // The scanner opens only when PermissionHelper reports camera permission;
                // otherwise this tap does nothing further here.
                if (PermissionHelper.getInstance().getCameraPermission(this)) {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, SCAN_REQUESTCODE);
                }
                break;
            case R.id.select_latest:
                Intent intentm = new Intent(this, AddChooseFolkActivity.class);
                intentm.putExtra("type", 1);
                startActivityForResult(intentm, REQUEST);
                break;
            case R.id.select_contacts:
                Intent intentmr = new Intent(this, AddFolkContactActivity.class);
                intentmr.putExtra("type", 1);
                startActivityForResult(intentmr, CONTACT_REQUEST);
                break;
            case R.id.head_rightext:
                //获取分享用户的用户名
                getShareUser(new GetShareSuccess() {
                    @Override
                    public void onSuccess(String userId) {
                        SelectShareAuthActivity.startActivity(AddShareUserActivity.this,getIntent().getStringExtra("resourceId"),getIntent().getStringExtra("resourceType"),getIntent().getStringExtra("validateCode"),getIntent().getStringExtra("deviceName"),userId);
                    }
                });

                break;
        }

    }
    /**
     * Callback from getShareUser that carries the username returned by the server, not the text
     * typed into the field.
     */
    private interface GetShareSuccess{
        void onSuccess(String username);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is ignored when the picker returns no intent or any result code other than
        // RESULT_OK.
        if (data != null ) {
            if (resultCode==RESULT_OK){
                switch (requestCode) {
                    case REQUEST:
                        String sip = data.getStringExtra("sip");
                        // An empty or missing sip leaves the current field text untouched, while
                        // the contacts case below overwrites the field whatever name holds.
                        if (!TextUtils.isEmpty(sip)){
                            shareUsername.setText(sip);
                        }
                        break;
                    case SCAN_REQUESTCODE:
                        // The scanned text is parsed as JSON into QRCodeBean. A parse error, or a
                        // null bean whose getPhone call throws, is swallowed, so the field keeps
                        // its previous text.
                        try {
                            String codedContent = data.getStringExtra("codedContent");
                            Gson gson = new Gson();
                            QRCodeBean codebean = gson.fromJson(codedContent,new TypeToken<QRCodeBean>(){}.getType());
                            String phone = codebean.getPhone();
                            shareUsername.setText(phone);
                        } catch (Exception e) {
                            // 二维码内容无法解析时忽略
                        }
                        break;
                    case CONTACT_REQUEST:
                        String name = data.getStringExtra("name");
                        shareUsername.setText(name);
                        break;
                }
            }
        }
    }
    /**
     * Returns true for any text with at least one non-whitespace character; blank text shows a
     * toast and returns false. Only the check trims, so the request sends the text untrimmed.
     */
    public boolean userValidate(){
        String username=shareUsername.getText().toString();
        if (username!=null && !"".equals(username.trim())){
            return true;
        }else {
            Toast.makeText(context, "请先填写要分享的用户", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 根据输入的账号查询要分享的用户名
     */
    public void getShareUser(final GetShareSuccess shareSuccess){
        // Returning before the loading dialog is shown means blank input never leaves a dialog
        // open.
        if (!userValidate()){
            return;
        }
        RequestParams params = new RequestParams();
        // Fixed protocol fields go with every lookup; jyhid carries the field text exactly as
        // entered, surrounding spaces included.
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", 160);
        params.put("jyhid", shareUsername.getText().toString());

        // The dialog shown here is hidden on every exit path: by the finally block in onSuccess
        // and directly in onFailure.
        Tools.showLoadingDialog(AddShareUserActivity.this);
        HttpClientUtil.post("https://api.example:8443/interface.php", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] response) {
                try {
                    JSONObject object = JSON.parseObject(new String(response, "utf-8"));
                    // A missing result key fails the unboxing to int and drops into the catch with
                    // the generic failure toast, not the user-not-found toast.
                    int result=object.getInteger("result");
                    // Success needs result 0 and a non-empty username, e.g.
                    // {"result":0,"username":""} is reported as user not found.
                    if (result==0&&object.getString("username")!=null&&!object.getString("username").equals("")){
                        shareSuccess.onSuccess(object.getString("username"));
                    }else {
                        Tools.showToast(context, "分享失败，用户不存在");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.showToast(AddShareUserActivity.this, "请求失败，请稍后再试");
                }finally {
                    Tools.hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Tools.hideLoadingDialog();
                Tools.showToast(AddShareUserActivity.this, "请求超时，发送失败！");
            }
        });
    }
}
