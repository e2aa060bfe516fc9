/*
 * Inflates the share-car list layout, then calls initTitle and initDate in that order.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.os.Bundle;

import com.ixdavo.ifationcommunity.R;

public class PsMyShareCarInfoActivty extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_car_share_lists);
        initTitle();
        initDate();
    }

    private void initDate(){

    }

    private void initTitle(){

    }
}
