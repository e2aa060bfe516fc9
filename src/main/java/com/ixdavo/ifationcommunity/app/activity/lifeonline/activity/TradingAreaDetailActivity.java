/*
 * Shows one merchant's details and reviews. The header first shows the name, rating and picture
 * from the HomeMakingBean passed in the intent under "beanData". Its shopId is then posted to the
 * merchant info endpoint, and the reply fills in address, service type, phone, introduction, name
 * and the review list. The fetched detail (dataList), the review adapter, the review popup and the
 * picked images (mSelected) are shared by the click and network handlers. Posting a review uploads
 * text, rating, anonymity flag and images, then reloads the detail. Confirming a delete on a
 * review removes it from the server and then from the adapter.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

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
import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HomeMakingDetailAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingBean;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingDetailBean;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendDiscussPopupWindow;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingAreaDetailActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecycleView;
    private ImageView iv_title_img_view;
    private RatingBar mDiscussPoint;
    private ImageView mToDiscuss;
    private TextView mName;
    private ImageView mCallPhone;
    private SendDiscussPopupWindow popupWindow;
    /**
     * Image URIs picked through Matisse, uploaded as "file" parts with a review; after each pick
     * the list ends with an extra null entry.
     */
    private List<Uri> mSelected = new ArrayList<>();
    private  HomeMakingBean beanData = null;
    /**
     * Merchant detail from the last successful info request; it stays null until one succeeds, and
     * the call button and leaveMessage do nothing while it is null.
     */
    private  HomeMakingDetailBean dataList;
    private RepairApplyAdapter applyAdapter;
    private HomeMakingDetailAdapter adapter;
    private TextView mAddress;
    private TextView mServiceType;
    private TextView mPhone;
    private TextView mIntroduce;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_detail);
        // Views must be bound before initData, because initData writes the intent's values into
        // them at once.
        initView();
        initData();
    }

    private void initView() {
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
        mAddress = (TextView)findViewById(R.id.tv_address);
        mServiceType = (TextView)findViewById(R.id.tv_service_type);
        mPhone = (TextView)findViewById(R.id.tv_phone_number);
        mIntroduce = (TextView)findViewById(R.id.tv_introduce);
        mName = (TextView)findViewById(R.id.tv_title_name);
        mCallPhone = (ImageView)findViewById(R.id.iv_call_icon);
        mDiscussPoint = (RatingBar)findViewById(R.id.rb_discuss_point);
        mToDiscuss = (ImageView) findViewById(R.id.iv_goto_discuss);
        iv_title_img_view = (ImageView)findViewById(R.id.iv_title_img_view);
        mRecycleView = (RecyclerView) findViewById(R.id.ry_home_making_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
        mCallPhone.setOnClickListener(this);
        mToDiscuss.setOnClickListener(this);
    }

    private void initData() {
        beanData = (HomeMakingBean) getIntent().getSerializableExtra("beanData");
        // Header values from the intent show right away; the name is later overwritten by the
        // fetched shopName.
        if (beanData!=null&&beanData.getShopName() != null) {
            mName.setText(beanData.getShopName());
        }
        mDiscussPoint.setRating(beanData.getRating());
        if(beanData.getPicture() != null){
            Glide.with(this)
                    .load(beanData.getPicture())
                    .into(iv_title_img_view);
        }
        // The adapter must exist before getInitData, because its success callback hands the
        // reviews to the adapter.
        initPopupWindow();
        initAdapter();
        getInitData();
    }

    private void initAdapter() {
        adapter = new HomeMakingDetailAdapter(TradingAreaDetailActivity.this, new HomeMakingDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(HomeMakingDetailBean.Evaluation bean) {
                new TwoBtnDialogFrag(TradingAreaDetailActivity.this, R.mipmap.emptydialog_bg, getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int code, Object o) {
                        // Only result code 0 from the dialog deletes the review; any other code
                        // leaves it in place.
                        if (code == 0){
                            deleteDiscuss(bean);
                        }
                    }
                }).showDialog();

            }
        });
        mRecycleView.setAdapter(adapter);
    }

    private void deleteDiscuss(HomeMakingDetailBean.Evaluation bean) {
        HashMap<String, String> params = new HashMap<>();
        // Deletion is requested on behalf of the logged-in user, taken from
        // NewMainActivity.loginBean.
        params.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        params.put("messageId", bean.getMessageId()+"");

        Tools.showLoadingDialog(this);

        // On a 200 reply the same Evaluation object is removed from the adapter without reloading.
        // Another code or a network error only hides the loading dialog.
        VolleyUtil.RequestPost("https://api.community.example/intellmanagerV2.0/ls/merchant/deleteMessage", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The reply is parsed as a bare JBaseBean because only its code is checked.
                JBaseBean info = gson.fromJson(result, new TypeToken<JBaseBean>() {}.getType());
                if (info != null && info.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "删除成功!");
                    adapter.delItem(bean);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }

        });
    }

    private void getInitData() {
        HashMap<String, String> params = new HashMap<>();
        // The shop id from the intent bean is turned into text by concatenation, since every param
        // is a String.
        params.put("shopId", beanData.getShopId()+"");

        Tools.showLoadingDialog(this);

        VolleyUtil.RequestPost("https://api.community.example/intellmanagerV2.0/ls/merchant/info", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The TypeToken carries HomeMakingDetailBean so that Gson builds the data field as
                // that type, which the cast on the next line relies on.
                JBaseBean info = gson.fromJson(result, new TypeToken<JBaseBean<HomeMakingDetailBean>>() {}.getType());
                if (info != null && info.getCode() == 200) {
                    dataList = (HomeMakingDetailBean)info.getData();
                    mAddress.setText(dataList.getAddress());
                    mServiceType.setText(dataList.getSubdivide());
                    mPhone.setText(dataList.getPhone());
                    mIntroduce.setText(dataList.getIntro());
                    mName.setText(dataList.getShopName());
                    adapter.setData(dataList.getMessages());
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // On a network error the four detail fields show a failure text. The name and
                // rating keep the values from the intent.
                mAddress.setText("获取失败");
                mServiceType.setText("获取失败");
                mPhone.setText("获取失败");
                mIntroduce.setText("获取失败");
                T.showShort(UbiApplication.getContext(), "详情获取失败!");
                Tools.hideLoadingDialog();
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rightext:
                Intent intent = new Intent(this, HomeMakingMyRequireActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_call_icon:
                // Without loaded details there is no number to dial, so the tap is ignored.
                if (dataList == null) {
                    break;
                }
                Intent callIntent = new Intent(this, KeyBoardActivity.class).setFlags(1);
                // The merchant's systemJyh, not the displayed phone field, is passed to the keypad
                // screen as callNum.
                callIntent.putExtra("callNum", dataList.getSystemJyh());
                startActivity(callIntent);
                break;
            case R.id.iv_goto_discuss:
                if (popupWindow != null) {
                    // The popup is anchored to the review list at bottom centre; it is built in
                    // initData, so the null check only guards an early tap.
                    popupWindow.showAtLocation((View) findViewById(R.id.ry_home_making_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
        }
    }

    private void initPopupWindow() {
        popupWindow = new SendDiscussPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // The popup's send action passes the typed text straight to leaveMessage.
                leaveMessage(s);
            }
        });
    }

    private  void leaveMessage(String content){
        // The recipient id comes from the fetched detail, so nothing is sent before the first
        // successful load.
        if (dataList == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        params.put("content", content);
        params.put("toSystemJyh", dataList.getSystemJyh());
        params.put("shopId", beanData.getShopId()+"");
        // Rating and the anonymity flag ("1" when checked, "0" otherwise) are read from the popup
        // at send time.
        params.put("rating", popupWindow.getPoint()+"");
        if(popupWindow.getIsCheck()){
            params.put("isAnonymous", "1");
        }else {
            params.put("isAnonymous", "0");
        }

        Tools.showLoadingDialog(this);
        // The current mSelected list is uploaded under the "file" field with the form params. On a
        // 200 reply getInitData reloads the detail, so the new review appears in the list.
        VolleyUtil.uploadRequest(this, "https://api.community.example/intellmanagerV2.0/ls/merchant/message", mSelected,
                "file", params, new VolleyListenerInterface(this) {

                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean info = gson.fromJson(result, new TypeToken<JBaseBean>() {}.getType());
                        if (info != null && info.getCode() == 200) {
                            T.showShort(UbiApplication.getContext(), "评论成功!");
                            getInitData();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                    }
                });
    }

    /**
     * 选择完毕回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled; cancelled picks keep the previous
        // selection.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if(mSelected != null) {
                // The old list object is emptied before the reference is replaced, so any holder
                // of that object sees it cleared.
                mSelected.clear();
            }
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // If Matisse returns no list or an empty one, a fresh list is used so the append below
            // cannot fail.
            if(mSelected == null || mSelected.size() <=0){
                mSelected = new ArrayList<>();
            }
            // A null entry is always appended after the picks, for example 2 images give a list of
            // 3 with null last, and the popup receives that list.
            mSelected.add(null);
            popupWindow.upAdapterData(mSelected);
        }
    }

}
