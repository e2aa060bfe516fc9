/*
 * Shows one repair order passed in through the intent as a PsCommonRepairBean under the key
 * "bean", filling its labels according to the order's status code. The viewer can call either
 * party or push a payment message. onCreate binds every view in initView before initData reads the
 * bean, because initData writes straight into those fields. The bean stays in a field so click
 * handling and sendMsg can later read its phone numbers and repair id. The message popup is built
 * on first use and reused; sendMsg posts the typed text to the server and reports the outcome with
 * a toast.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;

/**
 * Views are bound once in initView and then only written by initData; none of them is refreshed
 * after the screen opens.
 */
public class PsManagerRepairDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_status;
    private TextView tv_detail;
    private RecyclerView recycler_view;
    private TextView tv_pay;
    private ImageView iv_warn_pay;
    private TextView tv_book_time;
    private LinearLayout ly_done_time;
    private LinearLayout ly_appraise;
    private TextView tv_done_time;
    private TextView tv_ps_name;
    private TextView tv_repairer_name;
    private RatingBar rating_bar;
    private TextView tv_score;
    private TextView tv_content;
    private ImageView iv_call_repairer;
    private ImageView iv_call_ps;

    /**
     * Set once in initData from the intent; onClick and sendMsg read its numbers and repair id, so
     * they rely on the intent having carried a bean.
     */
    private PsCommonRepairBean bean;
    /**
     * Created lazily by initSaySomeThingsWindow the first time the payment warning is tapped, then
     * reused for every later tap.
     */
    private SendMsgPopupWindow window;//发送消息的弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_manager_repair_detail);
        // initView must run first, because initData sets text and visibility on the fields that
        // initView fills.
        initView();
        initData();
    }

    /**
     * Looks up the header and every detail view and makes the back area finish the activity. Taps
     * on the warning icon and both call icons go to this activity's onClick.
     */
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
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        iv_warn_pay = (ImageView) findViewById(R.id.iv_warn_pay);
        tv_book_time = (TextView) findViewById(R.id.tv_book_time);
        ly_done_time = (LinearLayout) findViewById(R.id.ly_done_time);
        ly_appraise = (LinearLayout) findViewById(R.id.ly_appraise);
        tv_done_time = (TextView) findViewById(R.id.tv_done_time);
        tv_ps_name = (TextView) findViewById(R.id.tv_ps_name);
        tv_repairer_name = (TextView) findViewById(R.id.tv_repairer_name);
        rating_bar = (RatingBar) findViewById(R.id.rating_bar);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_call_repairer = (ImageView) findViewById(R.id.iv_call_repairer);
        iv_call_ps = (ImageView) findViewById(R.id.iv_call_ps);

        iv_warn_pay.setOnClickListener(this);
        iv_call_repairer.setOnClickListener(this);
        iv_call_ps.setOnClickListener(this);
    }

    /**
     * Reads the bean and shows it; if the intent carries no bean, nothing is filled and the
     * layout's own text and visibility stay. Status 0 hides the done time, rating, review text,
     * repairer call icon and warning icon. Statuses 1 to 4 fill the repairer name and the fee row,
     * and only status 2 fills the rating and review. A status outside 0 to 4 matches no branch, so
     * only the title, booking time, description and pictures are set.
     */
    private void initData() {
        bean = (PsCommonRepairBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // Each text is set only when its getter returns non-null, so a missing field leaves
            // the layout's text in place.
            if (bean.getTitle() != null) {
                tv_name.setText(bean.getTitle());
            }
            if (bean.getAppointmentTime() != null) {
                tv_book_time.setText(bean.getAppointmentTime());
            }
            if (bean.getStatus() == 0) {//待接单(没有维修人员)
                tv_status.setText("待接单");
                tv_pay.setText("待接单");
                if (bean.getPropertyName() != null) {
                    tv_ps_name.setText(bean.getPropertyName());
                }
                iv_warn_pay.setVisibility(View.GONE);
                ly_done_time.setVisibility(View.GONE);
                iv_call_repairer.setVisibility(View.GONE);
                ly_appraise.setVisibility(View.GONE);
                ly_appraise.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
            } else if (bean.getStatus() == 1) {//已接单(没有评价,没有完成时间,有收费)
                tv_status.setText("已接单");
                // Fee row rule shared by statuses 1 to 4. A cost of 0 shows the pending label and
                // hides the warning. Any other cost shows the amount, with the unpaid prefix when
                // pay_status is 0, or with the paid prefix and a hidden warning for any other
                // pay_status. Example: a cost of 30 with pay_status 0 gives the unpaid prefix
                // followed by ￥ and the cost, and the warning stays tappable so a payment message
                // can be pushed.
                if (0 != bean.getCost()) {
                    if (bean.getPay_status() == 0) {
                        tv_pay.setText("未支付 ￥" + bean.getCost());
                    } else {
                        tv_pay.setText("已支付 ￥" + bean.getCost());
                        iv_warn_pay.setVisibility(View.GONE);//不需要再提示了
                    }
                } else {//价格为0的话是待定
                    tv_pay.setText("待定");
                    iv_warn_pay.setVisibility(View.GONE);
                }
                if (bean.getPropertyName() != null) {
                    tv_ps_name.setText(bean.getPropertyName());
                }
                if (bean.getReceivingName() != null) {
                    tv_repairer_name.setText(bean.getReceivingName());
                }
                ly_done_time.setVisibility(View.GONE);
                ly_appraise.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
            } else if (bean.getStatus() == 2) {//已完成(有评价,有收费,有完成时间)
                tv_status.setText("已完成");
                if (bean.getPropertyName() != null) {
                    tv_ps_name.setText(bean.getPropertyName());
                }
                if (bean.getReceivingName() != null) {
                    tv_repairer_name.setText(bean.getReceivingName());
                }
                if (0 != bean.getCost()) {
                    if (bean.getPay_status() == 0) {
                        tv_pay.setText("未支付 ￥" + bean.getCost());
                    } else {
                        tv_pay.setText("已支付 ￥" + bean.getCost());
                        iv_warn_pay.setVisibility(View.GONE);//不需要再提示了
                    }
                } else {
                    tv_pay.setText("待定");
                    iv_warn_pay.setVisibility(View.GONE);
                }
                if (bean.getEndTime() != null) {
                    tv_done_time.setText(bean.getEndTime());
                }
                // The same level value drives both the star count and the score label, which is
                // the level followed by the 分 suffix.
                rating_bar.setRating(bean.getLevel());
                tv_score.setText(bean.getLevel() + "分");
                if (bean.getAssess() != null) {
                    tv_content.setText(bean.getAssess());
                }
            } else if (bean.getStatus() == 3) {//已取消(没有评价)
                tv_status.setText("已取消");
                if (bean.getPropertyName() != null) {
                    tv_ps_name.setText(bean.getPropertyName());
                }
                if (bean.getReceivingName() != null) {
                    tv_repairer_name.setText(bean.getReceivingName());
                }
                if (0 != bean.getCost()) {
                    if (bean.getPay_status() == 0) {
                        tv_pay.setText("未支付 ￥" + bean.getCost());
                    } else {
                        tv_pay.setText("已支付 ￥" + bean.getCost());
                        iv_warn_pay.setVisibility(View.GONE);//不需要再提示了
                    }
                } else {
                    tv_pay.setText("待定");
                    iv_warn_pay.setVisibility(View.GONE);
                }
                // Unlike statuses 2 and 4, a cancelled order with no end time hides the whole
                // done-time row instead of leaving the layout's text in it.
                if (bean.getEndTime() != null) {
                    tv_done_time.setText(bean.getEndTime());
                } else {//完成时间没有的话就不显示
                    ly_done_time.setVisibility(View.GONE);
                }
                ly_appraise.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
            } else if (bean.getStatus() == 4) {//已投诉(没有评价,有完成时间)
                tv_status.setText("已投诉");
                if (bean.getPropertyName() != null) {
                    tv_ps_name.setText(bean.getPropertyName());
                }
                if (bean.getReceivingName() != null) {
                    tv_repairer_name.setText(bean.getReceivingName());
                }
                if (0 != bean.getCost()) {
                    if (bean.getPay_status() == 0) {
                        tv_pay.setText("未支付 ￥" + bean.getCost());
                    } else {
                        tv_pay.setText("已支付 ￥" + bean.getCost());
                        iv_warn_pay.setVisibility(View.GONE);//不需要再提示了
                    }
                } else {
                    tv_pay.setText("待定");
                    iv_warn_pay.setVisibility(View.GONE);
                }
                if (bean.getEndTime() != null) {
                    tv_done_time.setText(bean.getEndTime());
                }
                ly_appraise.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
            }
            if (bean.getDesc() != null) {
                tv_detail.setText(bean.getDesc());
            }
            // Pictures arrive as one comma-separated string, so "a.jpg,b.jpg" splits into two
            // entries, laid out three per row in the grid. With a null or empty string the
            // RecyclerView gets no layout manager or adapter and shows nothing.
            if (bean.getPicture() != null && !bean.getPicture().isEmpty()) {
                GridLayoutManager manager = new GridLayoutManager(this, 3);
                recycler_view.setLayoutManager(manager);
                String[] arr = bean.getPicture().split(",");
                ImageAdapter adapter = new ImageAdapter(this);
                adapter.setData(arr);
                recycler_view.setAdapter(adapter);
            }
        }
    }

    /**
     * The warning icon opens the message popup. The two call icons open KeyBoardActivity with flag
     * value 1 and a number in the "callNum" extra: the repairer icon passes getCallMaster and the
     * property icon passes getCallOwner.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.iv_warn_pay:
                initSaySomeThingsWindow();
                break;
            case R.id.iv_call_repairer:
                Intent intent = new Intent(this, KeyBoardActivity.class).setFlags(1);
                intent.putExtra("callNum", bean.getCallMaster());
                startActivity(intent);
                break;
            case R.id.iv_call_ps:
                Intent intent1 = new Intent(this, KeyBoardActivity.class).setFlags(1);
                intent1.putExtra("callNum", bean.getCallOwner());
                startActivity(intent1);
                break;
        }
    }

    /**
     * Shows the popup centred over the ly_item view and sets its button label to "发送" on every
     * show. The listener drops null or empty text, so only non-empty content reaches sendMsg.
     */
    private void initSaySomeThingsWindow() {
        if (window == null) {
            window = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String content) {
                    if (content != null && !content.isEmpty()) sendMsg(content);
                }
            });
        }
        window.setText("发送");
        window.showAtLocation((View) findViewById(R.id.ly_item), Gravity.CENTER, 0, 0);
    }

    /**
     * Posts status "1", the bean's repair id as pkId and the typed text as dectContent. The
     * loading dialog shown before the request is hidden in both the success and the error
     * callback, so it is dismissed whichever one runs. Success is reported only when the parsed
     * reply has code 200; a null parse result or any other code counts as failure.
     */
    private void sendMsg(String content) {
        HashMap<String, String> parmer = new HashMap<>();
        parmer.put("status", "1");
        parmer.put("pkId", bean.getRepairId() + "");
        parmer.put("dectContent", content);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://api.community.example/intellmanagerV2.0/pay/pushPaymentMessage", parmer, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean jBaseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (jBaseBean != null && jBaseBean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "发送成功!");
                } else {
                    T.showShort(UbiApplication.getContext(), "发送失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(), "发送失败!");
                Tools.hideLoadingDialog();
            }
        });
    }
}
