package com.videogo.remoteplayback.list;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.videogo.openapi.bean.EZCameraInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 录像回看 of one EZVIZ camera ("com.videogo.EXTRA_CAMERA_INFO"), one day at a time starting at
 * "queryDate"; the arrows move to the previous or next day.
 */
public class PlayBackListActivity extends BaseActivity implements View.OnClickListener {

    private EZCameraInfo mCameraInfo;
    private Calendar mQueryDate;
    private TextView mDateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_list_page);
        mCameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        mQueryDate = (Calendar) getIntent().getSerializableExtra("queryDate");
        if (mQueryDate == null) {
            mQueryDate = Calendar.getInstance();
        }
        initView();
        showDate();
    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(mCameraInfo.getCameraName());
        mDateText = (TextView) findViewById(R.id.playback_date);
        findViewById(R.id.playback_date_prev).setOnClickListener(this);
        findViewById(R.id.playback_date_next).setOnClickListener(this);
    }

    private void showDate() {
        mDateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(mQueryDate.getTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.playback_date_prev:
                mQueryDate.add(Calendar.DAY_OF_MONTH, -1);
                showDate();
                break;
            case R.id.playback_date_next:
                mQueryDate.add(Calendar.DAY_OF_MONTH, 1);
                showDate();
                break;
        }
    }
}
