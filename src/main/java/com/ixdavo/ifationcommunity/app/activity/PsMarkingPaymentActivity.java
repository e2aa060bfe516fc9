/*
 * Parking-fee screen with two tabs; tapping a tab label shows that tab's content layout, hides the
 * other and moves the dark underline under it. A header action opens the payment record list, the
 * query button opens the payment detail screen, and the back area closes the screen. Every tap
 * goes through one onClick switch keyed by view id, so any view that should react must be
 * registered with this listener in initTitle or initView.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

public class PsMarkingPaymentActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvPayment;
    private TextView tvPaymenty;
    private View vPayment;
    private View vPaymenty;
    private LinearLayout paymentLayout;
    private LinearLayout paymentyLayout;
    private EditText etPlate;
    private EditText etPlate2;
    private TextView houseName;
    private LinearLayout chooseVillage;
    private EditText etReason;
    private TextView tvPaymentQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_marking_payment);
        initTitle();
        initView();
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        // The right image is hidden so the header's right side shows only the record text set
        // below.
        headRighimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_mp_title));
        headRightext.setText(getString(R.string.ps_mp_payment_record));

        // Both header views use this activity as their listener, which is why head_back and
        // head_rightext appear as cases in onClick.
        headRightext.setOnClickListener(this);
        headBack.setOnClickListener(this);

    }


    /**
     * The starting tab and underline state come from the layout; nothing here selects a tab until
     * one is tapped.
     */
    private void initView() {
        tvPayment = (TextView) findViewById(R.id.tv_payment);
        tvPaymenty = (TextView) findViewById(R.id.tv_paymenty);
        vPayment = (View) findViewById(R.id.v_payment);
        vPaymenty = (View) findViewById(R.id.v_paymenty);
        paymentLayout = (LinearLayout) findViewById(R.id.payment_layout);
        paymentyLayout = (LinearLayout) findViewById(R.id.paymenty_layout);
        etPlate = (EditText) findViewById(R.id.et_plate);
        etPlate2 = (EditText) findViewById(R.id.et_plate2);
        houseName = (TextView) findViewById(R.id.house_name);
        chooseVillage = (LinearLayout) findViewById(R.id.choose_village);
        etReason = (EditText) findViewById(R.id.et_reason);
        tvPaymentQuery = (TextView) findViewById(R.id.tv_payment_query);

        tvPayment.setOnClickListener(this);
        tvPaymenty.setOnClickListener(this);
        tvPaymentQuery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.head_back:
                finish();
                break;
            //点击缴费记录
            case R.id.head_rightext:
                Intent paymentIntent = new Intent(this, PsMarkingPaymentRecordActivity.class);
                startActivity(paymentIntent);
                break;
            // The two tab cases mirror each other: exactly one content layout is visible, and
            // exactly one underline is text_jyblack while the other is white.
            case R.id.tv_payment:
                paymentLayout.setVisibility(View.VISIBLE);
                paymentyLayout.setVisibility(View.GONE);
                vPayment.setBackgroundResource(R.color.text_jyblack);
                vPaymenty.setBackgroundResource(R.color.white);
                break;
            case R.id.tv_paymenty:
                paymentLayout.setVisibility(View.GONE);
                paymentyLayout.setVisibility(View.VISIBLE);
                vPayment.setBackgroundResource(R.color.white);
                vPaymenty.setBackgroundResource(R.color.text_jyblack);
                break;
            // Opens the payment detail screen without adding any extras, so nothing entered on
            // this screen is passed along.
            case R.id.tv_payment_query:
                Intent toPaymentIntent = new Intent(this, PsMarkingPaymentPayActivity.class);
                startActivity(toPaymentIntent);
                break;
        }
    }
}
