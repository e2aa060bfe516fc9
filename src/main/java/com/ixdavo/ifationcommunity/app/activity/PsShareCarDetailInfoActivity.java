/*
 * Shows a car-sharing detail screen by inflating its layout in onCreate and then calling two setup
 * methods, neither of which does anything yet.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;

import com.ixdavo.ifationcommunity.R;

public class PsShareCarDetailInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_car_share_detail);
        initTitle();
        initDate();
    }

    private void initDate() {
    }

    private void initTitle() {

    }
}
