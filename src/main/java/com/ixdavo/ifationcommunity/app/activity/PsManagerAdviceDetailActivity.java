/*
 * Shows one piece of advice, passed in through the Intent, and lets the manager call or reply to
 * it. The advice's pictures go into a three-column grid, and its title, description, property
 * name, time, reply and status go into text views. The manager replies by typing into a popup,
 * which sends a POST request. When the server returns code 200, the same bean object and the
 * on-screen views are switched to the replied state, so the screen changes without reloading. The
 * views must be looked up before they are filled, so initView runs before initData.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerAdviceBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;

public class PsManagerAdviceDetailActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView mRecycleView;
    private ImageView iv_call_ps;
    private ImageView tv_do_reply;
    private RecyclerView ry_reply_list;
    private TextView item_from_name;
    private TextView item_status;
    private TextView item_content;
    private TextView item_time;
    private TextView tv_ps_name;
    private TextView tv_reply_msg;
    /**
     * Read from the Intent's "bean" extra in initData. It is also passed into the reply flow, and
     * a successful reply changes its status and reply text in place.
     */
    private PropertyManagerAdviceBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_advice);
        // Must run before initData, because initData writes into the view fields assigned here and
        // would hit null references otherwise.
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("详细信息");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecycleView = (RecyclerView)findViewById(R.id.recycler_view);
        item_from_name = (TextView)findViewById(R.id.tv_name);
        item_status = (TextView)findViewById(R.id.tv_status);
        item_content = (TextView)findViewById(R.id.tv_detail);
        item_time = (TextView)findViewById(R.id.tv_order_time);
        ry_reply_list = (RecyclerView)findViewById(R.id.ry_reply_list);

        tv_ps_name = (TextView)findViewById(R.id.tv_ps_name);
        tv_reply_msg = (TextView)findViewById(R.id.tv_reply_msg);
        iv_call_ps = (ImageView)findViewById(R.id.iv_call_ps);
        tv_do_reply = (ImageView)findViewById(R.id.tv_do_reply);

        iv_call_ps.setOnClickListener(this);
        tv_do_reply.setOnClickListener(this);
    }

    private void initData() {
        bean = (PropertyManagerAdviceBean)getIntent().getSerializableExtra("bean");
        // Pictures come as one comma-separated string, so "a.jpg,b.jpg" splits into two URLs shown
        // three per row. When the string is null or empty, no layout manager or adapter is set and
        // the grid stays empty.
        if (bean.getPictures() != null && !bean.getPictures().isEmpty()) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            mRecycleView.setLayoutManager(mLayoutManager);
            String[] urls = bean.getPictures().split(",");
            ImageAdapter mAdapter = new ImageAdapter(this);
            mAdapter.setData(urls);
            mRecycleView.setAdapter(mAdapter);
        }
        if (bean.getTitle() != null) {
            item_from_name.setText(bean.getTitle());
        }
        if (bean.getDesc() != null) {
            item_content.setText(bean.getDesc());
        }
        if (bean.getPropertyName() != null) {
            tv_ps_name.setText(bean.getPropertyName());
        }
        if (bean.getCreateTime() != null) {
            item_time.setText(bean.getCreateTime());
        }
        if (bean.getReply() != null) {
            tv_reply_msg.setText(bean.getReply());
        }
        // Status 0 means the advice still needs a reply, and the reply button stays visible. Any
        // other value, including the 1 set after a successful reply, shows the replied label and
        // hides the button, so a second reply cannot be started from here.
        if (bean.getStatus() == 0) {
            item_status.setText("待回复");
        } else {
            item_status.setText("已回复");
            tv_do_reply.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both views were registered with this listener in initView. Each case ends with break so
        // that a call tap does not fall through into the reply popup.
        switch (v.getId()) {
            case R.id.iv_call_ps: {
                Intent intent = new Intent(this, KeyBoardActivity.class).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("callNum", "");    //callNum 为呼叫号码
                startActivity(intent);
            }

            break;
            case R.id.tv_do_reply: {
                initSaySomeThingsWindow(bean);
            }

            break;
            default:
                break;
        }
    }

    /**
     * A new popup is built on every tap. Its listener drops null or empty text, so a blank message
     * sends no request. The popup is shown at the bottom centre of the root layout.
     */
    private void initSaySomeThingsWindow(PropertyManagerAdviceBean bean) {
        SendMsgPopupWindow window = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(final String msg) {
                if ((msg == null) || (msg.isEmpty())) {
                    return;
                }

                makeReply(msg, bean);
            }
        });

        window.showAtLocation((View) findViewById(R.id.layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void makeReply(String msg, PropertyManagerAdviceBean bean) {
        // The server needs the reply text, the manager's account name and the advice id. The
        // account name is read from the static login in NewMainActivity, which must already be set
        // when this runs.
        String url = "https://www.community-cloud.example/intellmanagerV2.0/online/addManagerReply";
        HashMap<String, String> params = new HashMap<>();
        params.put("replyMsg", msg);
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        params.put("adviceId", bean.getAdviceId() + "");
        // The loading dialog is hidden in both callbacks, so it closes on success and on network
        // failure alike.
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean json = gson.fromJson(result,new TypeToken<JBaseBean>() {}.getType());
                // Only code 200 counts as success, and any other code leaves the screen unchanged
                // with no message. On success the bean gets status 1 and the sent text, so it
                // matches what initData would now display.
                if ((json != null) && (json.getCode() == 200)) {
                    bean.setStatus(1);
                    bean.setReply(msg);
                    tv_do_reply.setVisibility(View.GONE);
                    tv_reply_msg.setText(msg);
                    item_status.setText("已回复");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "回复失败!");
                Tools.hideLoadingDialog();
            }
        });
    }
}
