/*
 * Shows a remote-control screen for one TV device handed over in the launching Intent and forwards
 * each key press to RxBus subscribers. onCreate reads the intent extras first (device bean, list
 * position, power status), then builds the header, whose title is the device name, then binds
 * every control view to one shared listener. Each click posts the same RxForHDLMainAdapter object,
 * tagged as a TV event, carrying the clicked View and the list position. Subscribers must tell
 * keys apart from the View they receive.
 */
package com.vallavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForHDLMainAdapter;
import com.vallavel.entity.HDLDevicesBean;

public class TVDetailActivity extends BaseActivity {
    private int position;//在列表中索引
    private HDLDevicesBean devicesBean;
    private RxForHDLMainAdapter rxForHDLMainAdapter;
    private ImageView tvPower, tvSearch, tvMenu, tvExit, tvMute, tvBili, tv3D, tvInsert, tvMsg, tvSource;
    private Button tvAddvol, tvDecvol, tvUP, tvDown, tvLeft, tvRight, tvOK, tvBack, tvLast, tvNext, tvNo0, tvNo1, tvNo2, tvNo3, tvNo4, tvNo5, tvNo6, tvNo7, tvNo8, tvNo9, tvBtns;
    /**
     * Power status from the "TVStatu" extra, default 0; it is read only in initView to pick the
     * power icon.
     */
    private int statu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_detail);
        // getIntentDatas must run before initHead and initView, because initHead reads
        // devicesBean.getName() and initView reads statu.
        getIntentDatas();
        initHead();
        initView();
    }

    private void initHead() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button only closes this screen and posts no RxBus event.
                finish();
            }
        });

        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));

        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(devicesBean.getName());
    }

    private void initView() {
        tvPower = (ImageView) findViewById(R.id.tv_on_off_detail);
        tvPower.setOnClickListener(onClickListener);
        // Status 0 shows the open icon and any other value shows the close icon; the icon is set
        // once here and is not changed by later clicks on this screen.
        if(statu==0){
            tvPower.setImageResource(R.drawable.jy_alltv_open);
        }else{
            tvPower.setImageResource(R.drawable.jy_alltv_close);
        }
        tvSearch = (ImageView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(onClickListener);

        tvMenu = (ImageView) findViewById(R.id.tv_menu);
        tvMenu.setOnClickListener(onClickListener);

        tvExit = (ImageView) findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(onClickListener);

        tvMute = (ImageView) findViewById(R.id.tv_mute);
        tvMute.setOnClickListener(onClickListener);

        tvBili = (ImageView) findViewById(R.id.tv_bili);
        tvBili.setOnClickListener(onClickListener);

        tv3D = (ImageView) findViewById(R.id.tv_3d);
        tv3D.setOnClickListener(onClickListener);

        tvInsert = (ImageView) findViewById(R.id.tv_shuru);
        tvInsert.setOnClickListener(onClickListener);

        tvMsg = (ImageView) findViewById(R.id.tv_xinxi);
        tvMsg.setOnClickListener(onClickListener);

        tvSource = (ImageView) findViewById(R.id.tv_xinhaoyaun);
        tvSource.setOnClickListener(onClickListener);

        tvAddvol = (Button) findViewById(R.id.tv_addvol);
        tvAddvol.setOnClickListener(onClickListener);

        tvDecvol = (Button) findViewById(R.id.tv_decreasevol);
        tvDecvol.setOnClickListener(onClickListener);

        tvUP = (Button) findViewById(R.id.tv_up);
        tvUP.setOnClickListener(onClickListener);
        tvDown = (Button) findViewById(R.id.tv_down);
        tvDown.setOnClickListener(onClickListener);
        tvOK = (Button) findViewById(R.id.tv_ok);
        tvOK.setOnClickListener(onClickListener);
        tvLeft = (Button) findViewById(R.id.tv_left);
        tvLeft.setOnClickListener(onClickListener);
        tvRight = (Button) findViewById(R.id.tv_right);
        tvRight.setOnClickListener(onClickListener);
        tvLast = (Button) findViewById(R.id.tv_last);
        tvLast.setOnClickListener(onClickListener);
        tvNext = (Button) findViewById(R.id.tv_next);
        tvNext.setOnClickListener(onClickListener);
        tvBack = (Button) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(onClickListener);

        // Every button, including this one and the digit keys below, shares onClickListener, so
        // adding a key only needs a lookup and this registration.
        tvBtns = (Button) findViewById(R.id.tv_btns);
        tvBtns.setOnClickListener(onClickListener);

        tvNo0 = (Button) findViewById(R.id.tv_btn0);
        tvNo0.setOnClickListener(onClickListener);
        tvNo1 = (Button) findViewById(R.id.tv_btn1);
        tvNo1.setOnClickListener(onClickListener);
        tvNo2 = (Button) findViewById(R.id.tv_btn2);
        tvNo2.setOnClickListener(onClickListener);
        tvNo3 = (Button) findViewById(R.id.tv_btn3);
        tvNo3.setOnClickListener(onClickListener);
        tvNo4 = (Button) findViewById(R.id.tv_btn4);
        tvNo4.setOnClickListener(onClickListener);
        tvNo5 = (Button) findViewById(R.id.tv_btn5);
        tvNo5.setOnClickListener(onClickListener);
        tvNo6 = (Button) findViewById(R.id.tv_btn6);
        tvNo6.setOnClickListener(onClickListener);
        tvNo7 = (Button) findViewById(R.id.tv_btn7);
        tvNo7.setOnClickListener(onClickListener);
        tvNo8 = (Button) findViewById(R.id.tv_btn8);
        tvNo8.setOnClickListener(onClickListener);
        tvNo9 = (Button) findViewById(R.id.tv_btn9);
        tvNo9.setOnClickListener(onClickListener);
    }

    /**
     * position and statu fall back to 0 when their extras are absent. The adapter object is
     * created once here and reused for every post.
     */
    public void getIntentDatas() {
        Intent intent = getIntent();
        devicesBean = (HDLDevicesBean) intent.getSerializableExtra("devicedata");
        position = intent.getIntExtra("position", 0);
        statu= intent.getIntExtra("TVStatu",0);
        rxForHDLMainAdapter = new RxForHDLMainAdapter();

    }

    /**
     * Resets type, position and View on the one shared adapter instance before each post, so each
     * event carries the latest click.
     */
    private void rxPost(View v, int position) {
        rxForHDLMainAdapter.setRxTypes(RxForHDLMainAdapter.RXTYPE_TV);
        rxForHDLMainAdapter.setPosition(position);
        rxForHDLMainAdapter.setV(v);
        RxBus.getInstance().post(rxForHDLMainAdapter);
    }


    /**
     * One listener serves all keys; it passes the clicked View unchanged, together with the
     * device's list index.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rxPost(v, position);
        }
    };
}
