/*
 * Edits a detector's remark name. The field is prefilled with the current name. change_name is
 * sent only when the trimmed input is non-empty and differs from that name. On success the new
 * name goes back to the caller as the "newName" extra with RESULT_OK.
 */
package com.videogo.ui.detectorlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;

public class DetectorSetNameActivity extends BaseActivity{
    private String name;
    private String device_serial;
    private String detector_serial = null;
    private EditText editName;
    /**
     * This class's own context field, assigned in onCreate before initView passes it to
     * createWaitDialog.
     */
    private Context context;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detector_set_name);
        context = this;
        initHead();
        initView();
    }

    private void initHead() {
        headBack = (LinearLayout)findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBacktext = (TextView)findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView)findViewById(R.id.head_title);
        headTitle.setText("修改备注名");
    }

    private void initView() {
        mWaitDialog = UbiHttpPosts.getInstance().createWaitDialog(context);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        device_serial = intent.getStringExtra("device_serial");
        detector_serial = intent.getStringExtra("detector_serial");

        editName = (EditText)findViewById(R.id.edit_name);
        editName.setText(name);

        btnSave = (Button)findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = editName.getText().toString().trim();
                // Blank or unchanged input does nothing and shows no message. For example, " Hall
                // " trims to "Hall", and if the current name is "Hall" no request is sent.
                if (!TextUtils.isEmpty(newName) && !name.equals(newName)){
                    http_change(newName);
                }
            }
        });
    }

    private void http_change(final String newName) {
        if (mWaitDialog != null)
            mWaitDialog.show();
        UbiHttpPosts.getInstance().change_name(device_serial, detector_serial, newName, new OnResultListener() {
            @Override
            public void onCall(int state, Object result) {
                if (mWaitDialog != null)
                    mWaitDialog.dismiss();
                // On failure the screen stays open with the text kept, so the user can tap save
                // again.
                if (state == 0){
                    Tools.showToast(context,"修改成功");
                    Intent intent = new Intent();
                    // Returns the trimmed text, which DetectorSetActivity writes into its name
                    // label.
                    intent.putExtra("newName",newName);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                else
                    Tools.showToast(context,"修改失败");
            }
        });
    }
}
