/*
 * Shows a property-fee bill passed in as a PropertyPayListBeanT "entity" extra and pays its summed
 * total through the Alipay SDK. initTitle computes sumMoney and keeps listBean. Submitting posts
 * the username, order id and total to the backend, and doPay runs PayTask on a worker thread with
 * the returned order string. handler then reports the outcome on the main thread. On success the
 * activity sets RESULT_OK with no data intent and finishes. onActivityResult also relays a
 * RESULT_OK that comes back from a child started with request code 100.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPayListBeanT;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.pay.PayResult;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业缴费支付页面
 * */
public class TenementPaymentPayActivityT extends BaseActivity implements View.OnClickListener {

    private TextView submitPay;
    private TextView textSumHint;
    private TextView textMoney;
    private TextView textDetails;
    private TextView textTenement;
    private LinearLayout mPayUnit;

    /**
     * Codes the worker thread posts to handler; other values fall through to the empty default.
     */
    private final int PAY_SUCCESS = 0;
    private final int PAY_FAIL = 1;

    /**
     * Sum of all option costs, filled once in initTitle; it is 0 when the bill has no options and
     * is sent as totalAmount.
     */
    private double sumMoney = 0;
    /**
     * Kept from the intent so getPayInfo can send the order id later.
     */
    private PropertyPayListBeanT listBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tenement_payment_pay);

        initTitle();
    }

    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        mPayUnit = findViewById(R.id.ll_pay_unit);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("物业缴费");
        headBack.setOnClickListener(this);

        textSumHint = (TextView) findViewById(R.id.text_sum_hint);
        textMoney = (TextView) findViewById(R.id.text_money);
        submitPay = (TextView) findViewById(R.id.submit_pay);
        submitPay.setOnClickListener(this);

        textDetails = (TextView) findViewById(R.id.text_details);
        textTenement = (TextView) findViewById(R.id.text_tenement);

        // The cast requires the extra to be a PropertyPayListBeanT; TenementServeActivity sends
        // exactly that type for record type 3.
        listBean = (PropertyPayListBeanT) getIntent().getSerializableExtra("entity");
        if(listBean != null)
        {
            textSumHint.setText(listBean.getMonth()+"月物业费用总额：");
            StringBuilder sb = new StringBuilder();
            if(listBean.getOptions() != null && listBean.getOptions().size() > 0){
                List<PropertyPayListBeanT.OptionsBean> optionsList = listBean.getOptions();
                int count = listBean.getOptions().size();
                for(int i = 0; i < count; ++i){
                    // BigDecimal.valueOf uses the double's shortest decimal text, so e.g. 0.1 plus
                    // 0.2 sums to exactly 0.3 before the result turns back into a double.
                    sumMoney = BigDecimal.valueOf(sumMoney).add(BigDecimal.valueOf(optionsList.get(i).getCost())).doubleValue();
                    sb.append(optionsList.get(i).getOptionsName() +  ": ￥" + optionsList.get(i).getCost()+ "\n");
                }
                // Written only inside the options branch; with no options the details stay empty
                // and the amount reads "￥0.0".
                sb.append("\n合计：￥"+sumMoney);
            }
            textMoney.setText("￥"+sumMoney);
            textDetails.setText(sb.toString());
            textTenement.setText("物业："+listBean.getXqName());

            //缴费模式
            if(listBean.getPayStatus() == 1){
                mPayUnit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.head_back:
                finish();
                break;
            case R.id.submit_pay:
                getPayInfo();
                break;
            default:
                break;
        }
    }

    private void getPayInfo() {
        Map<String, String> mapParam = new HashMap<>();
        // Username from the static login bean on NewMainActivity identifies the payer as
        // systemJyh.
        mapParam.put("systemJyh", NewMainActivity.loginBean.getUsername());
        mapParam.put("orderId", listBean.getOrderId());
        // Default double-to-string conversion, so 88.0 is sent as "88.0".
        mapParam.put("totalAmount", sumMoney+"");
        Tools.showLoadingDialog(this);

        VolleyUtil.RequestPost("https://www.app-server.example/intellmanagerV2.0/front/aliPay", mapParam, new VolleyListenerInterface(TenementPaymentPayActivityT.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();

                Gson gson = new Gson();
                // With data typed as Object, a JSON string value arrives as a String, and toString
                // yields exactly the order string the SDK needs.
                JBaseBean<Object> baseBean =  gson.fromJson(result, new TypeToken<JBaseBean<Object>>() {
                }.getType());
                // A 200 response whose data is null ends silently: no payment starts and no toast
                // appears.
                if (baseBean != null && baseBean.getCode() == 200) {
                    if(baseBean.getData() != null)
                        doPay(baseBean.getData().toString());
                }else{
                    Tools.showToast(TenementPaymentPayActivityT.this,"数据错误！！！");
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
                Tools.showToast(TenementPaymentPayActivityT.this,"支付失败！！！");
            }
        });
    }

    /**
     * 执行支付宝支付
     * */
    private void doPay(String data) {

        // payV2 blocks on the payment flow, so it must stay off the main thread; the true flag
        // lets the SDK show its own loading view.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TenementPaymentPayActivityT.this);
                Map<String, String> result = alipay.payV2(data, true);
                PayResult payResult = new PayResult(result);
                /**
                 * 提示： resultStatus 不为 9000 视为失败
                 */
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // A null or any other status counts as failure; only the literal "9000" is
                // success.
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
     * Bound to the main looper because it is created during construction, so finishing the
     * activity here is done on the UI thread.
     */
    Handler handler = new Handler (){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_SUCCESS: {
                    // RESULT_OK carries no data intent; a caller sees it only if it used
                    // startActivityForResult.
                    setResult(RESULT_OK);//返回上个界面刷新
                    // This changes the action of the intent that launched this screen; it does not
                    // send a broadcast.
                    getIntent().setAction("update_mine_page");
                    finish();
                    break;
                }
                case PAY_FAIL: {
                    // A failure leaves the bill on screen so payment can be retried.
                    T.showShort(UbiApplication.getContext(),"支付失败!!!");
                    break;
                }
                default: {
                    break;
                }
            }
        };
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is relayed upward, and the activity then closes;
        // other results are ignored.
        if(requestCode == 100 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }


    }

}
