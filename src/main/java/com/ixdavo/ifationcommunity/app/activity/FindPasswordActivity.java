/*
 * Lets the user set a new password for the mobile number passed in the launching intent. The two
 * fields must be non-empty and equal before one form post goes to the server. The JSON "result"
 * field of the reply then decides between a success toast plus opening the login screen, or a
 * failure toast. The header becomes a white bar with a green cancel text in place of the back
 * arrow. Both the header and the finish button are handled by the single onClick switch.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.login.activity.LoginActivity;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{

    private Button btnFinish;
    private EditText new_password;
    private EditText confir_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);
        initTitle();
    }

    /**
     * Besides the header, this also binds the two password fields and the finish button. onClick
     * and httpPost rely on it running in onCreate after setContentView.
     */
    private void initTitle() {
        findViewById(R.id.rl_headbar).setBackgroundColor(Color.WHITE);
        findViewById(R.id.head_backimg).setVisibility(View.GONE);
        this.headBack = (LinearLayout) findViewById(R.id.head_back);
        this.headBacktext = (TextView) findViewById(R.id.head_backtext);
        this.headBacktext.setTextColor(Color.parseColor("#04c907"));
        this.headBacktext.setText(getString(R.string.app_cancel));
        this.headTitle = (TextView) findViewById(R.id.head_title);

        new_password = (EditText) findViewById(R.id.new_password);
        confir_password = (EditText) findViewById(R.id.confir_password);
        btnFinish = (Button) findViewById(R.id.btn_finish);

        btnFinish.setOnClickListener(this);

        this.headBack.setVisibility(View.VISIBLE);
        this.headBack.setOnClickListener(this);
        this.headTitle.setText("找回密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:
                httpPost();
                break;
            case R.id.head_back:
                finish();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first problem: empty new password, then empty
     * confirmation, then mismatch. For example, "abc" and "abd" pass the first two checks, stop at
     * the third and send nothing.
     */
    private void httpPost() {
        String newPassword=new_password.getText().toString();
        String confirPassword=confir_password.getText().toString();
        if(newPassword.length()==0){
            Tools.showToast(this,"请输入密码！");
            return;
        }
        if(confirPassword.length()==0){
            Tools.showToast(this,"请输入确认码！");
            return;
        }
        if(!newPassword.equals(confirPassword)){
            Tools.showToast(this,"两次输入不一致！");
            return;
        }

        Intent intent=getIntent();
        // This is null when the launching intent carries no "mobile" extra.
        String phone_number = intent.getStringExtra("mobile");


        RequestParams requestParams = new RequestParams();
        requestParams.put("PV", 1);
        requestParams.put("SEQ",1001);
        requestParams.put("CMD",180);
        requestParams.put("mobile",phone_number);
        // The confirmation is sent as the new value; after the check above it is known to equal
        // newPassword.
        requestParams.put("value",confirPassword);
        HttpClientUtil.post("https://api.example:8443/interface.php", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response=new String(responseBody);
                try {
                    // A non-JSON body, or a missing or non-integer "result", throws JSONException
                    // and falls through to the failure toast below.
                    JSONObject jsonObject=new JSONObject(response);
                    int result=jsonObject.getInt("result");
                    // Only result 0 counts as success; any other number shows the failure toast
                    // and stays on this screen.
                    if (result==0){
                        Tools.showToast(FindPasswordActivity.this,"密码修改成功！");
                        FindPasswordActivity.this.startActivity(new Intent(FindPasswordActivity.this, LoginActivity.class));
                    }else{
                        Tools.showToast(FindPasswordActivity.this,"密码修改失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tools.showToast(FindPasswordActivity.this,"密码修改失败！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }
}
