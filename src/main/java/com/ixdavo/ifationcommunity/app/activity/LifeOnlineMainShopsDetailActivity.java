/*
 * Shows the details of one shop, taken from the "beanData" intent extra, and lets the user call
 * it, read its evaluations, delete them, and post a rated comment with images. The shop name and
 * rating are shown from the extra first. A POST of its shopId then loads address, service type,
 * phone, intro and the evaluation list. dataList holds the last successful reply and must be set
 * before calling or commenting does anything. Deleting removes the row locally. Posting uploads
 * mSelected and then reloads the whole detail. onActivityResult fills mSelected from the image
 * picker and passes it to the comment popup.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.activity.HomeMakingMyRequireActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HomeMakingDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingDetailBean;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendDiscussPopupWindow;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.LifeOnlineMainShopsBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LifeOnlineMainShopsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in initData; its shopId is sent by both the info request and the comment upload.
     */
    private LifeOnlineMainShopsBean beanData = null;
    /**
     * Null until the first info reply with code 200; each later successful reload replaces it.
     */
    private HomeMakingDetailBean dataList;
    private RecyclerView mRecycleView;
    private HomeMakingDetailAdapter adapter;
    private RepairApplyAdapter applyAdapter;
    private TextView mAddress;
    private TextView mServiceType;
    private TextView mPhone;
    private TextView mIntroduce;
    private TextView mName;
    private ImageView mCallPhone;
    private RatingBar mDiscussPoint;
    private ImageView mToDiscuss;
    private SendDiscussPopupWindow popupWindow;

    //获取上传照片
    private List<Uri> mSelected = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_detail);
        // initView must run first because initData writes to mName and mDiscussPoint and gives
        // mRecycleView its adapter.
        initView();
        initData();
    }
    private void initView() {
        // head
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("详细信息");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAddress = (TextView) findViewById(R.id.tv_address);
        mServiceType = (TextView) findViewById(R.id.tv_service_type);
        mPhone = (TextView) findViewById(R.id.tv_phone_number);
        mIntroduce = (TextView) findViewById(R.id.tv_introduce);
        mName = (TextView) findViewById(R.id.tv_title_name);
        mCallPhone = (ImageView) findViewById(R.id.iv_call_icon);
        mDiscussPoint = (RatingBar) findViewById(R.id.rb_discuss_point);
        mToDiscuss = (ImageView) findViewById(R.id.iv_goto_discuss);

        mRecycleView = (RecyclerView) findViewById(R.id.ry_home_making_detail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        mCallPhone.setOnClickListener(this);
        mToDiscuss.setOnClickListener(this);
    }

    private void initData() {
        beanData = (LifeOnlineMainShopsBean) getIntent().getSerializableExtra("beanData");
        // The name from the extra is shown right away and is overwritten by the server's shopName
        // when the info reply arrives.
        if (beanData != null&&beanData.getShopName()!=null){
            mName.setText(beanData.getShopName());
        }
        mDiscussPoint.setRating(beanData.getRating());
        // Popup and adapter are created before the request starts, so the callbacks always find
        // both of them in place.
        initPopupWindow();
       initAdapter();
        getInitData();
    }

    private void initAdapter() {
        // Clicking an evaluation row asks for confirmation; only result code 0 from the dialog
        // leads to deleteDiscuss.
        adapter = new HomeMakingDetailAdapter(this,new HomeMakingDetailAdapter.OnItemClick(){
            @Override
            public void onItemClick(HomeMakingDetailBean.Evaluation bean) {
                new TwoBtnDialogFrag(LifeOnlineMainShopsDetailActivity.this, R.mipmap.emptydialog_bg,getResources().getString(R.string.delete_confirm),Gravity.CENTER,new OnResultListener() {
                    @Override
                    public void onCall(int code, Object o) {
                        if (code==0) {
                            deleteDiscuss(bean);
                        }
                    }
                }).showDialog();

            }
        });
        mRecycleView.setAdapter(adapter);

    }
    /**
     * Posts the current user's name with the messageId. On code 200 the row is removed from the
     * adapter without refetching; any other code or a network error only closes the loading dialog
     * and leaves the list unchanged.
     */
    private void deleteDiscuss(HomeMakingDetailBean.Evaluation mbean) {
        HashMap map = new HashMap();
        map.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        map.put("messageId", mbean.getMessageId()+"");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0/ls/merchant/deleteMessage", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // Parsed as a raw JBaseBean because only the result code is read.
                JBaseBean bean = new Gson().fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        com.telbetia.common.utils.T.showShort(UbiApplication.getContext(), "删除成功!");
                        adapter.delItem(mbean);
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Loads the shop detail. A reply whose code is not 200 hides the dialog and leaves every field
     * as it was. A network error writes a failure text into the four info fields but keeps the
     * name and the list.
     */
    private void getInitData() {
        HashMap map = new HashMap();
        map.put("shopId", beanData.getShopId() + "");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0/ls/merchant/info", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<HomeMakingDetailBean> bean = new Gson().fromJson(result, new TypeToken<JBaseBean<HomeMakingDetailBean>>() {
                }.getType());
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        // Setting dataList here is what enables the call button and leaveMessage.
                        dataList = bean.getData();
                        mAddress.setText(dataList.getAddress());
                        mServiceType.setText(dataList.getSubdivide());
                        mPhone.setText(dataList.getPhone());
                        mIntroduce.setText(dataList.getIntro());
                        mName.setText(dataList.getShopName());
                        // Replaces the whole evaluation list, so a reload after posting shows the
                        // new comment.
                        adapter.setData(dataList.getMessages());

                    }
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                mAddress.setText("获取失败");
                mServiceType.setText("获取失败");
                mPhone.setText("获取失败");
                mIntroduce.setText("获取失败");
                com.telbetia.common.utils.T.showShort(UbiApplication.getContext(), "详情获取失败!");
                Tools.hideLoadingDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.head_rightext:
                startActivity(new Intent(this, HomeMakingMyRequireActivity.class));
                break;
            case R.id.iv_call_icon:
                // Before details load there is no number to pass, so the click is ignored.
                if (dataList == null) {
                    break;
                }
                intent = new Intent(this, KeyBoardActivity.class).setFlags(1);
                // The merchant's systemJyh is passed to KeyBoardActivity as the number to dial.
                intent.putExtra("callNum", dataList.getSystemJyh());
                startActivity(intent);
                break;
            case R.id.iv_goto_discuss:
                if (popupWindow != null) {
                    // Anchored to the list's window, bottom and horizontally centred; popupWindow
                    // is created in initData, so it exists after onCreate.
                    popupWindow.showAtLocation((View) findViewById(R.id.ry_home_making_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    private void initPopupWindow() {
        // The popup's send callback passes the typed text to leaveMessage.
        popupWindow = new SendDiscussPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                leaveMessage(msg);
            }
        });
    }

    /**
     * Silently does nothing until details have loaded, because toSystemJyh comes from dataList.
     * The rating and anonymity flag are read from the popup at send time and sent as strings, e.g.
     * a ticked box sends isAnonymous "1", an unticked one "0".
     */
    private void leaveMessage(String msg) {
        if (dataList == null) {
            return;
        }
        HashMap postParams1 = new HashMap();
        postParams1.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        postParams1.put("content", msg);
        postParams1.put("toSystemJyh", dataList.getSystemJyh());
        postParams1.put("shopId", beanData.getShopId() + "");
        postParams1.put("rating", popupWindow.getPoint() + "");
        if (popupWindow.getIsCheck()){
            postParams1.put("isAnonymous", 1 + "");
        } else {
            postParams1.put("isAnonymous", 0 + "");
        }
        Tools.showLoadingDialog(this);
        // Multipart upload: mSelected goes under the part name "file", together with the text
        // fields.
        VolleyUtil.uploadRequest(this, "https://www.community-service.example/intellmanagerV2.0/ls/merchant/message", mSelected, "file", postParams1, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean bean = new Gson().fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (bean != null) {
                    if (bean.getCode() == 200) {
                        com.telbetia.common.utils.T.showShort(UbiApplication.getContext(), "评论成功!");
                        // On success the detail is fetched again instead of inserting the comment
                        // locally; mSelected is not reset here.
                        getInitData();
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    //图片选择回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. The picked URIs replace mSelected and a
        // null is appended, e.g. two picks give [uri1, uri2, null]; an empty or null result gives
        // [null].
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Empties the previous list object before the field points at the new result.
                if (mSelected != null) {
                    mSelected.clear();
                }
                mSelected = Matisse.obtainResult(data);
                Log.d("Matisse", "mSelected: " + mSelected);
                if (mSelected != null && mSelected.size() > 0) {
                    mSelected.add(null);
                } else {
                    mSelected = new ArrayList<Uri>();
                    mSelected.add(null);
                }
                // The popup's image adapter gets the same list object that leaveMessage later
                // uploads.
                popupWindow.upAdapterData(mSelected);
            }

        }
    }
}
