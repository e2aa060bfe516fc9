/*
 * Shows the details of one passcard. onCreate reads the intent extras and switches views between
 * the sender and receiver layouts. It then sends the DetailPassBean from the "info" extra as a
 * JSON SIP message and registers a Linphone core listener. Incoming messages whose CMD is 0x71 are
 * parsed into DetailResponseInfo, which fills the name and valid-time fields. onDestroy removes
 * the listener from the core.
 */
package com.ixdavo.ifationcommunity.app.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.DetailPassBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.DetailResponseInfo;
import com.ixdavo.ifationcommunity.app.message.SendSipMessage;
import com.ixdavo.ifationcommunity.app.view.ItemsPPWindow;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.UbiLinphoneManager;
import org.linphone.core.ChatMessage;
import org.linphone.core.ChatRoom;
import org.linphone.core.Core;
import org.linphone.core.CoreListenerStub;

/*
    功能描述：通行证的详细信息内容
 */
public class PassCardDetailActivity extends BaseActivity {
    /**
     * Tag for the Log calls in this activity.
     */
    private static final String GAT = "PassCardDetailActivity";

    private ImageView ib_set;
    private CoreListenerStub listener;

    //intent传递过来的参数
    private boolean isSend;                 //是发起者还是接受者
    /**
     * Set to -1 when the extra is absent, and handed unchanged to the settings popup.
     */
    private int spiAccound;                     //发起的通行证的Sip
    private TextView tvName;
    private TextView validTime;                 //有效时长

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcarddetail);
        // Order matters here: isSend must be read before the views are toggled, and tvName and
        // validTime must exist before a reply can be shown.
        getIntentExtra();
        showOrGoneViews();
        initViews();
        getDetailPass();                    //请求详细参数
        listenerBase();                     //注册监听
    }

    /**
     * @describe 根据是否是发送通行证隐藏和显示部分View
     */
    private void showOrGoneViews() {
        // Senders see the settings icon, and receivers see the tips text instead.
        if (isSend) {
            findViewById(R.id.tv_passcardtips).setVisibility(View.GONE);
            findViewById(R.id.iv_setting).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_passcardtips).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        }
    }

    /**
     * @describe 初始化控件
     */
    private void initViews() {
        ib_set = (ImageView) findViewById(R.id.iv_setting);
        tvName = (TextView) findViewById(R.id.tv_name);
        validTime = (TextView) findViewById(R.id.valid_time);
        // This must follow the lookup of ib_set, which would otherwise still be null.
        setOnClicks();
    }


    /**
     * @describe 注册消息监听
     */
    private void listenerBase() {
        listener = new CoreListenerStub() {
            @Override
            public void onMessageReceived(Core core, ChatRoom room, ChatMessage message) {
                // Any body that is not JSON, or has no integer CMD, ends in the JSONException
                // catch and is only logged.
                String messageBody = message.getTextContent();
                Log.v(GAT, "PassCardDetailActivitymessageReceived is >>>" + messageBody);
                try {
                    JSONObject json = new JSONObject(messageBody);
                    // Messages with other CMD values are ignored by this screen.
                    if (json.getInt("CMD") == 0x71) {                 //接收通行证的详细参数
                        responseDetailPass(messageBody);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // If the core is null, no listener is added and replies are never shown here.
        Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core != null)
            core.addListener(listener);
    }

    private void setOnClicks() {
        // The popup is opened in detail-setting mode for the passcard's account, anchored below
        // the icon.
        ib_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择消息
                ItemsPPWindow window = new ItemsPPWindow(PassCardDetailActivity.this, spiAccound, ItemsPPWindow.SENDPASSCAR_DETAILSETING);
                window.showAsDropDown(v);
            }
        });
    }

    /**
     * @describe 获取intent传递过来的值
     */
    private void getIntentExtra() {
        // A missing extra defaults to the sender view.
        isSend = getIntent().getBooleanExtra("isSend", true);
        spiAccound = getIntent().getIntExtra("spiAccound", -1);
    }

    /**
     * @describe 获取详细的通行证相关信息
     * @interface {@link DetailPassBean}
     */
    private void getDetailPass() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundleExtras = intent.getExtras();
            // The serializable under "info" is turned back into JSON with Gson, and that JSON is
            // the message body sent over SIP.
            DetailPassBean serializable = (DetailPassBean) bundleExtras.getSerializable("info");
            String info = new Gson().toJson(serializable);
            System.out.println(info);
            SendSipMessage.getInstance(this).sendMessage(info);
        }
    }

    private void responseDetailPass(String messageBody) {
        // Only the TO field and params.endtime of the reply are used. The check skips the update
        // when parsing yields null.
        DetailResponseInfo info = GsonUtil.GsonToBean(messageBody, DetailResponseInfo.class);
        if (info != null) {
            tvName.setText(info.getTO());
            // For example, an endtime of "18:00" is shown as "有效时间：18:00".
            validTime.setText("有效时间：" + info.getParams().getEndtime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Core core = UbiLinphoneManager.getLcIfManagerNotDestroyedOrNull();
        // The listener is null if listenerBase never ran, so it is removed only when both it and a
        // live core exist.
        if (listener != null && core != null) {
            core.removeListener(listener);
        }
    }
}
