/*
 * Lets the user book a facility passed in by the launching intent: pick a house, a start time and
 * an end time, see a price, and pay. Start and end default to the current minute. Each time picker
 * updates the shown date and time views and mStartTime or mEndTime, then reprices through
 * changeCost. Submit checks the reason and the time range, then posts the application. On a code
 * 200 reply, the returned data goes to the Alipay SDK as order info on a worker thread. The pay
 * result comes back to the main thread through handler, which shows the outcome and closes the
 * screen on success.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyFacilityBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.telbetia.common.TimePickerDialog;
import com.telbetia.common.dialog.ShowTimePickDialog;
import com.telbetia.common.utils.T;
import com.pay.PayResult;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设施申请
 */
public class PsOnlineFaclityApplyActivity extends BaseActivity implements View.OnClickListener {

    private PropertyFacilityBean facilityBean;
    private Calendar calendar = null;
    private TextView tvCost, btnSubmit, houseName, validTime;
    private TextView tvStartdate, tvStarttime, tvEnddate, tvEndtime;
    private EditText etReason; //事由
    private ChooseVillagePopupWindow popupWindow;
    private LinearLayout startDate, endDate,chooseVillage;
    /**
     * Full "yyyy-MM-dd HH:mm" strings. changeCost and the submit check read these, while the
     * request body is rebuilt from the text views.
     */
    private String mStartTime, mEndTime;
    /**
     * Index into NewMainActivity.loginParams of the chosen house. It is 0 until the popup changes
     * it, matching the first entry that initPopup shows.
     */
    private int xqPositoin = 0; //当前所选的小区

    /**
     * Message codes sent from the pay thread to handler.
     */
    private final int PAY_SUCCESS = 0;
    private final int PAY_FAIL = 1;
    /**
     * Created during field initialisation on the UI thread, so it runs on the main looper and can
     * show toasts and finish the activity in response to messages from the pay thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_SUCCESS:
                    T.showShort(UbiApplication.getContext(),"申请成功！！！");
                    finish();
                    break;
                case PAY_FAIL:
                    T.showShort(UbiApplication.getContext(),"申请失败！！！");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_faclity_apply);
        initTitle();
        initView();
        initPopup();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.apply_title));
    }

    private void initView() {
        houseName = (TextView) findViewById(R.id.house_name);
        tvCost = (TextView) findViewById(R.id.tv_cost);
        etReason = (EditText) findViewById(R.id.et_reason);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        startDate = (LinearLayout) findViewById(R.id.start_time_choose);
        endDate = (LinearLayout) findViewById(R.id.end_time_choose);
        chooseVillage = (LinearLayout) findViewById(R.id.choose_village);
        tvStartdate = (TextView) findViewById(R.id.tv_startdate);
        tvStarttime = (TextView) findViewById(R.id.tv_starttime);
        tvEnddate = (TextView) findViewById(R.id.tv_enddate);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        validTime = (TextView) findViewById(R.id.valid_time);
        btnSubmit.setOnClickListener(this);
        startDate.setOnClickListener(this);
        endDate.setOnClickListener(this);
        chooseVillage.setOnClickListener(this);

        // The caller must pass the facility as a Serializable extra named "entity". It is read
        // here, by changeCost and by the submit request.
        facilityBean = (PropertyFacilityBean) getIntent().getSerializableExtra("entity");
        // The first cost shown is the bare price with no ￥ prefix; changeCost adds the prefix once
        // a time is picked.
        tvCost.setText(String.valueOf(facilityBean.getPrice()));
        validTime.setText("请选择在有效的时间段（" + facilityBean.getTime() + ")");

        tvStartdate.setText(DateUtil.getCurrentTime("yyyy-MM-dd"));
        tvEnddate.setText(DateUtil.getCurrentTime("yyyy-MM-dd"));
        // Start and end both begin at the current minute, so submitting without picking times
        // fails the end-after-start check.
        tvStarttime.setText(DateUtil.getCurrentTime("HH:mm"));
        tvEndtime.setText(DateUtil.getCurrentTime("HH:mm"));
        mStartTime = tvStartdate.getText().toString() + " " + tvStarttime.getText().toString();
        mEndTime = tvEnddate.getText().toString() + " " + tvEndtime.getText().toString();
    }

    private void initPopup() {
        // With no house list the popup is never built, so tapping the village row does nothing.
        if (NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() > 0) {
            houseName.setText(NewMainActivity.loginParams.get(0).getXqname() + "-"
                    + NewMainActivity.loginParams.get(0).getHousename());
            // Each popup row is a map with a single "name" key, built in loginParams order, so the
            // clicked position can index loginParams directly.
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
                Map<String, String> map = new HashMap<>();
                map.put("name", (NewMainActivity.loginParams.get(i).getXqname() + "-"
                        + NewMainActivity.loginParams.get(i).getHousename()));
                list.add(map);
            }
            popupWindow = new ChooseVillagePopupWindow(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String mName = NewMainActivity.loginParams.get(position).getXqname() + "-"
                            + NewMainActivity.loginParams.get(position).getHousename();
                    houseName.setText(mName);
                    xqPositoin = position;
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }, list, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.choose_village: //选择小区
                if(popupWindow!=null){
                    popupWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.start_time_choose:
                // The picker returns one "yyyy-MM-dd HH:mm" string. Splitting on the space puts
                // the part before it in the date view and the part after it in the time view.
                new ShowTimePickDialog().showTimePickDialog(PsOnlineFaclityApplyActivity.this, "yyyy-MM-dd HH:mm", new TimePickerDialog.OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(String strTime, String extension) {
                        if (strTime != null) {
                            mStartTime = strTime;
                            tvStartdate.setText(strTime.split(" ")[0]);
                            tvStarttime.setText(strTime.split(" ")[1]);
                            changeCost();
                        }
                    }
                });
                break;
            case R.id.end_time_choose:
                new ShowTimePickDialog().showTimePickDialog(PsOnlineFaclityApplyActivity.this, "yyyy-MM-dd HH:mm", new TimePickerDialog.OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(String strTime, String extension) {
                        if (strTime != null) {
                            mEndTime = strTime;
                            tvEnddate.setText(strTime.split(" ")[0]);
                            tvEndtime.setText(strTime.split(" ")[1]);
                            changeCost();
                        }
                    }
                });
                break;
            case R.id.btn_submit: //提交申请
                if (TextUtils.isEmpty(etReason.getText())) {
                    T.showShort(UbiApplication.getContext(),"请填写申请事由!");
                    return;
                }
                // date1 and date3 both parse mEndTime. The range is rejected when the end is not
                // after the start or not after the present moment.
                Date date1 = TimeUtil.getTimeFromString(mEndTime, "yyyy-MM-dd HH:mm");
                Date date2 = TimeUtil.getTimeFromString(mStartTime, "yyyy-MM-dd HH:mm");
                Date date3 = TimeUtil.getTimeFromString(mEndTime, "yyyy-MM-dd HH:mm");
                Date date4 = new Date(System.currentTimeMillis());
                // Example: start 10:00 and end 10:00 on the same day compare equal (0), so the
                // range is rejected.
                if (date1.compareTo(date2) <= 0 || date3.compareTo(date4) <= 0) {
                    T.showShort(UbiApplication.getContext(),"选择时间段有误!");
                    return;
                }
                httpSubmitApply();
                break;
        }
    }

    /**
     * 改变价格
     */
    private void changeCost() {
        // The difference is treated as milliseconds, converted to hours and rounded up, so a
        // partial hour is charged as a full hour. Example: 90 minutes is 5,400,000 ms, or 1.5 h,
        // billed as 2 h; at a price of 30 the view shows ￥60.00.
        long time = DateUtil.time_diffrence(mStartTime, mEndTime);
        double timeLong = Math.ceil(time / 60.0 / 60.0 / 1000.0);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        tvCost.setText("￥" + decimalFormat.format(facilityBean.getPrice()*(timeLong)));
    }

    /**
     * orderInfo is the data from the apply reply. payV2 blocks until the payment flow ends, so it
     * runs on a new thread and reports back through handler.
     */
    private void doPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PsOnlineFaclityApplyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // Only status "9000" sends PAY_SUCCESS; every other status sends PAY_FAIL.
                if (TextUtils.equals(resultStatus, "9000")) {
                    handler.sendEmptyMessage(PAY_SUCCESS);
                } else {
                    handler.sendEmptyMessage(PAY_FAIL);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 提交申请
     */
    private void httpSubmitApply() {
        // Guards against a missing user and against a house list that is null or shorter than the
        // stored choice.
        if (NewMainActivity.loginBean == null || NewMainActivity.loginParams == null
                || xqPositoin >= NewMainActivity.loginParams.size()) {
            return;
        }
        String startDate = tvStartdate.getText().toString().trim();
        String startTime = tvStarttime.getText().toString().trim();
        String endDate = tvEnddate.getText().toString().trim();
        String endTime = tvEndtime.getText().toString().trim();
        // Seconds are appended, so the server receives "yyyy-MM-dd HH:mm:ss".
        String startTimeAll = startDate + " " + startTime + ":00";
        String endTimeAll = endDate + " " + endTime + ":00";
        String etReason1 = etReason.getText().toString().trim();
        String tvCost1 = tvCost.getText().toString().trim();

        Map<String, String> param = new HashMap<String, String>();
        param.put("systemJyh", NewMainActivity.loginBean.getUsername());
        param.put("xqId", String.valueOf(NewMainActivity.loginParams.get(xqPositoin).getXqid()));
        param.put("houseId", String.valueOf(NewMainActivity.loginParams.get(xqPositoin).getHouseid()));
        param.put("startTime", startTimeAll);
        param.put("endTime", endTimeAll);
        param.put("reason", etReason1);
        param.put("applyId", String.valueOf(facilityBean.getApplyId()));
        // Sends the shown cost with ￥ stripped. It is the bare price if no time was picked, or the
        // rounded-up hourly total after a pick.
        param.put("total", tvCost1.replace("￥",""));
        Tools.showLoadingDialog(PsOnlineFaclityApplyActivity.this);
        VolleyUtil.RequestPost("https://service.example/intellmanagerV2.0/online/apply", param, new VolleyListenerInterface(
                PsOnlineFaclityApplyActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // fastjson parses without a generic type, so data stays a plain object; its
                // toString() becomes the order info.
                JBaseBean jbean = JSON.parseObject(result, JBaseBean.class);
                if (jbean != null && jbean.getCode() == 200) {
                    jbean.getData();
                    // Payment starts only on code 200. The activity stays open until handler
                    // receives the pay result.
                    doPay(jbean.getData().toString());
                } else {
                    Tools.showToast(PsOnlineFaclityApplyActivity.this, "申请失败！！！");
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
                Tools.showToast(PsOnlineFaclityApplyActivity.this, "申请失败！！！");
            }
        });
    }
}
