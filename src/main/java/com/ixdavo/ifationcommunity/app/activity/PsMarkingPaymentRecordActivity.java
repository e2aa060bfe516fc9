/*
 * Payment record list: initTitle makes the header's back area finish the activity, then initList
 * attaches a PsMarkingPaymentRecordAdapter to the pull-to-refresh list.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.adapter.PsMarkingPaymentRecordAdapter;

public class PsMarkingPaymentRecordActivity extends BaseActivity {

    private MyPullToRefreshLV refreshLV;
    private PsMarkingPaymentRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_marking_payment_record);

        initTitle();
        initList();
    }

    /**
     * 标题
     */
    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        // The right image is hidden; this screen has no header action besides back.
        headRighimg.setVisibility(View.GONE);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_mp_payment_record));
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化数据集
     */
    private void initList() {
        // The adapter is built with only this context, and no data is passed in or loaded here, so
        // any rows shown come from the adapter itself. No refresh listener is set on the list in
        // this class.
        refreshLV = (MyPullToRefreshLV) findViewById(R.id.refresh_list);
        recordAdapter = new PsMarkingPaymentRecordAdapter(this);
        refreshLV.setAdapter(recordAdapter);

    }
}
