/*
 * Online application screen where two tab labels swap a facility fragment and an affair fragment
 * inside the fragment_online container, starting on the facility fragment. The header's right text
 * opens the application record screen. Image picks returned from Matisse under request code 2 go
 * to subscribers as a list of Uri over EventBus, with a trailing null entry. setImgClear reposts
 * the list held in mSelected, which both paths share.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.fragment.OnlineAffairFragment;
import com.ixdavo.ifationcommunity.app.fragment.OnlineFacilityFragment;
import com.zhihu.matisse.Matisse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PsOnlineApplyActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout fragmentOnline;
    private TextView textFacility;
    private TextView textAffair;
    private ImageView imgLine;
    private OnlineFacilityFragment facilityFragment;
    private OnlineAffairFragment affairFragment;
    /**
     * Last list posted over EventBus; it is replaced on each accepted picker result and reused by
     * setImgClear.
     */
    private List<Uri> mSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_apply);
        initTitle();
        initView();
    }

    /*
    * 标题
    * */
    private void initTitle(){
        headBack         = (LinearLayout)findViewById(R.id.head_back);
        headBacktext     = (TextView)findViewById(R.id.head_backtext);
        headRightext     = (TextView)findViewById(R.id.head_rightext);
        headRighimg      = (ImageView)findViewById(R.id.head_righimg);
        headRighimg.setVisibility(View.GONE);
        headRightext.setOnClickListener(this);
        headRightext.setText(getString(R.string.online_record));
        headTitle        = (TextView)findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.online_title));
        headBack.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        textFacility = (TextView) findViewById(R.id.text_facility);
        textFacility.setOnClickListener(this);
        textAffair = (TextView) findViewById(R.id.text_affair);
        textAffair.setOnClickListener(this);
        imgLine = (ImageView) findViewById(R.id.img_line);
        fragmentOnline = (FrameLayout) findViewById(R.id.fragment_online);
        // Both fragments are created once here and kept in fields, so every tab switch passes the
        // same two instances to switchContent.
        facilityFragment = new OnlineFacilityFragment();
        affairFragment = new OnlineAffairFragment();
        // The first call passes null as the fragment being left, because nothing is showing in the
        // container yet.
        switchContent(null, facilityFragment, R.id.fragment_online);
    }

    /**
     * A tab tap colours the chosen label text_jycolor and the other c_333333, then calls
     * switchContent with the fragment being left first and the one to show second.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.head_back:
                finish();
                break;
            case R.id.head_rightext:
                Intent onlineIntent = new Intent(this, PsOnlineApplyRecordActivity.class);
                startActivity(onlineIntent);
                break;
            case R.id.text_affair:
                textAffair.setTextColor(ContextCompat.getColor(this, R.color.text_jycolor));
                textFacility.setTextColor(ContextCompat.getColor(this, R.color.c_333333));
                switchContent(facilityFragment, affairFragment, R.id.fragment_online);
                break;
            case R.id.text_facility:
                textAffair.setTextColor(ContextCompat.getColor(this, R.color.c_333333));
                textFacility.setTextColor(ContextCompat.getColor(this, R.color.text_jycolor));
                switchContent(affairFragment, facilityFragment, R.id.fragment_online);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled; a cancelled pick or any other request
        // leaves mSelected untouched.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // Two picked images give a list of three with null last. An empty or missing result
            // becomes a list holding only null, so subscribers always receive at least one entry
            // from this method.
            if (mSelected != null && mSelected.size() > 0) {
                //末尾加一个空项
                mSelected.add(null);
                EventBus.getDefault().post(mSelected);
            } else {
                mSelected = new ArrayList<Uri>();
                mSelected.add(null);
                EventBus.getDefault().post(mSelected);
            }

        }
    }

    /**
     * Reposts mSelected: a non-empty list gets one more null appended before posting. A null or
     * empty list is replaced by a new empty list with no null entry, unlike in onActivityResult.
     */
    public void setImgClear(){
        if (mSelected != null && mSelected.size() > 0) {
            //末尾加一个空项
            mSelected.add(null);
            EventBus.getDefault().post(mSelected);
        } else {
            mSelected = new ArrayList<Uri>();
            EventBus.getDefault().post(mSelected);
        }
    }
}
