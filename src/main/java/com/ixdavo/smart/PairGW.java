/*
 * An activity screen whose one button asks the gateway to pair through DeviceManagerTcp, using the
 * IoT identity and credentials held in IntelligenceDevActivity.mIxdavoUserInfoBean. A click shows
 * a loading dialog and sends the request. The shared listener hides the dialog on any callback;
 * for the "match" action it shows a result toast and closes the screen on success.
 */
package com.ixdavo.smart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.IntelligenceDevActivity;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.smart.protocol.DeviceManagerTcp;
import com.ixdavo.smart.protocol.OnTcpResultListener;

public class PairGW extends BaseActivity implements android.view.View.OnClickListener {
    private Button btn_pairGW;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ixdavo_pairgw);

        initHeadBar();

        initViews();
    }

    private void initHeadBar() {
        headTitle = (TextView) this.findViewById(R.id.head_title);
        // headTitle is not declared here, so it comes from BaseActivity.
        headTitle.setText("绑定网关");
    }

    private void initViews() {
        btn_pairGW = (Button) this.findViewById(R.id.local_pairing);
        btn_pairGW.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.local_pairing:
                // With no user info loaded, the click does nothing and no loading dialog appears.
                if(null != IntelligenceDevActivity.mIxdavoUserInfoBean){
                    Tools.showLoadingDialog(PairGW.this);
                    //IOT发送绑定命令
                    DeviceManagerTcp deviceManagerTcp = new DeviceManagerTcp(PairGW.this,
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceName(),
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(),
                            getDevStatusListener);

                    // The request carries the user's and the gateway's IoT device names, the
                    // gateway udid and secret, and the IoT domain and port.
                    deviceManagerTcp.getIotAccount(
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getIotProductKey(),
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceName(),
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getUdid(),
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceName(),
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getGatewayInfo().getIotDeviceSecret(),
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getIotDeviceDomain(),
                            IntelligenceDevActivity.mIxdavoUserInfoBean.getIotPort()
                    );
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks for every action hide the loading dialog, but only "match" gives feedback; for
     * other actions the screen stays as it is.
     */
    private OnTcpResultListener getDevStatusListener = new OnTcpResultListener(){
        @Override
        public void onSuccessWithAction(String Action, String result) {
            super.onSuccessWithAction(Action, result);
            Tools.hideLoadingDialog();
            if(Action.equals("match")){
                // The toast and finish are posted through runOnUiThread, so they run on the UI
                // thread whichever thread delivers the callback.
                runOnUiThread(new Runnable(){
                    public void run() {
                        Tools.showToast(PairGW.this, "对码成功!");
                        PairGW.this.finish();
                    }
                });
            }
        }

        @Override
        public void onError(String Action, int errorCode) {
            super.onError(Action, errorCode);
            Tools.hideLoadingDialog();
            if(Action.equals("match")){
                runOnUiThread(new Runnable(){
                    public void run() {
                        Tools.showToast(PairGW.this, "对码失败，请重试!");
                    }
                });
            }
        }

    };
}
