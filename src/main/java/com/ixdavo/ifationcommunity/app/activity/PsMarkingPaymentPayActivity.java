/*
 * Payment detail screen that sets up the header with a back action and fills one text view with a
 * multi-line summary of plate number, entry time, parking duration and fee.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;

public class PsMarkingPaymentPayActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_marking_payment_pay);
        initTitle();
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        // The right image is hidden and only the back area gets a listener, so onClick handles
        // head_back alone.
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRighimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_mp_title));
        headBack.setOnClickListener(this);


        tvContent = (TextView) findViewById(R.id.tv_content);
        // Every value appended is a constant literal, and each line ends with a newline except the
        // fee line, so no intent data affects what is shown.
        StringBuilder sb = new StringBuilder();
        sb.append("车牌号    ").append("粤B0623 \n");
        sb.append("进场时间   ").append("2018/03/02 10:50 \n");
        sb.append("停车时长   ").append("1小时22分钟25秒 \n");
        sb.append("费用   ").append("￥25");
        tvContent.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.head_back:
                finish();
                break;
        }
    }
}
