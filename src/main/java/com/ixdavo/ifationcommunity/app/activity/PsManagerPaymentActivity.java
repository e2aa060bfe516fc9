/*
 * Lists payment reminders for the manager's community and lets the manager open, call about or
 * re-send a reminder for each item. The list comes from one POST request built from the static
 * login in NewMainActivity, and the parsed items are handed to the adapter. The adapter calls back
 * into three handlers. One opens the detail screen with the item as a serializable extra. One
 * calls the item's sysJyh through KeyBoardActivity. One opens a shared popup for writing the
 * reminder text. Sending a reminder is a second POST request, and when it returns code 200 the
 * item's count goes up by one and that row is refreshed.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.PsManagerPaymentAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerPaymentBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

public class PsManagerPaymentActivity extends BaseActivity {
    private RecyclerView mRecycleView;
    private PsManagerPaymentAdapter mAdapter;
    /**
     * Created once, on the first reminder, and reused after that. Its listener reads remindBean
     * instead of capturing an item, so each send goes to whichever item was chosen most recently.
     */
    private SendMsgPopupWindow window;
    // Item the reused popup window currently sends its reminder for
    private PropertyManagerPaymentBean remindBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_manager);
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("费用催缴");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecycleView = (RecyclerView)findViewById(R.id.ry_second_manager);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(mLayoutManager);
    }

    private void initData() {
        // The adapter has to exist before the request starts, because the success callback calls
        // mAdapter.setList.
        initAdapter();
        initItemData();
    }

    private void initAdapter() {
        mAdapter = new PsManagerPaymentAdapter(this, new PsManagerPaymentAdapter.OnItemClickListener() {
            @Override
            public void gotoDetail(PropertyManagerPaymentBean bean) {
                Intent intent = new Intent(PsManagerPaymentActivity.this, PsManagerPaymentDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void remind(PropertyManagerPaymentBean bean) {
                initSaySomeThingsWindow(bean);
            }

            @Override
            public void onPhoneCall(PropertyManagerPaymentBean bean) {
                Intent intent = new Intent(PsManagerPaymentActivity.this, KeyBoardActivity.class).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("callNum", bean.getSysJyh());    //callNum 为呼叫号码
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(mAdapter);
    }

    private void initSaySomeThingsWindow(PropertyManagerPaymentBean bean) {
        // Set before the popup is shown so that the reused listener picks up this item. If the
        // manager taps remind on item A and then on item B, the next send goes to B.
        remindBean = bean;
        if (window == null) {
            window = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(final String text) {
                    if ((text == null) || (text.isEmpty())) {
                        return;
                    }

                    makeRemind(remindBean, text);
                }
            });
        }

        window.setText("发送");
        // The popup is shown centred over the layout with id ly_item.
        window.showAtLocation((View) findViewById(R.id.ly_item),
                Gravity.CENTER, 0, 0);
    }

    private void makeRemind(PropertyManagerPaymentBean bean, String text) {
        String url = "https://www.community-cloud.example/intellmanagerV2.0/pay/pushPaymentMessage";
        HashMap<String, String> params = new HashMap<>();

        // The status and pkId pair identifies the payment on the server, and dectContent carries
        // the typed text.
        params.put("status", "" + bean.getStatus());
        params.put("pkId", "" + bean.getPkId());
        params.put("dectContent", text);

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();

                JBaseBean json = gson.fromJson(result,new TypeToken<JBaseBean>() {}.getType());
                if ((json != null) && (json.getCode() == 200)) {
                    // Here bean is the argument captured when the request started, not the current
                    // remindBean. A remind tap on another item while this request is in flight
                    // therefore cannot move the increment onto that item. For example, a count of
                    // 2 becomes 3, and then the adapter redraws the item.
                    int count = bean.getCount() + 1;
                    bean.setCount(count);

                    mAdapter.updateItem(bean);
                } else {
                    // A reply whose code is not 200 gets the same failure toast as a network
                    // error.
                    T.showShort(UbiApplication.getContext(), "催缴通知发送失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "催缴通知发送失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initItemData() {
        // Without a login or a username no request is made, and the list stays empty.
        if ((NewMainActivity.loginBean == null) || (TextUtils.isEmpty(NewMainActivity.loginBean.getUsername()))) {
            return;
        }

        String url = "https://www.community-cloud.example/intellmanagerV2.0/pay/listManagerPayment";
        HashMap<String, String> params = new HashMap<>();

        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        // The community id is taken from the first entry of the login's params list, so that list
        // needs at least one entry.
        params.put("xqId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());

        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();

                JBaseBean<List<PropertyManagerPaymentBean>> json = gson.fromJson(result,
                        new TypeToken<JBaseBean<List<PropertyManagerPaymentBean>>>() {}.getType());
                if ((json != null) && (json.getCode() == 200)) {
                    List<PropertyManagerPaymentBean> list = json.getData();
                    mAdapter.setList(list);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "获取数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }
}
