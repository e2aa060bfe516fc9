/*
 * Shows one home-making merchant's details and evaluations, and lets the user post a new
 * evaluation or delete one. onCreate binds the views, then initData reads the HomeMakingBean
 * passed under the "beanData" extra, builds the comment popup and the list adapter, and fetches
 * the merchant info by shop id. That fetch fills dataList, which both the call button and
 * leaveMessage need, so neither acts until a fetch has succeeded. Posting sends the popup's text,
 * rating, anonymity flag and the images in mSelected, then refetches the page. Deleting asks for
 * confirmation first, then removes the row from the adapter once the server accepts.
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

/**
 * 家政商家详细页面
 */
public class HomeMakingDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView mAddress;//地址
    private TextView mServiceType;//服务类型
    private TextView mPhone;//电话
    private TextView mIntroduce;//商家介绍
    private RecyclerView mRecycleView;
    private TextView mName;//商家名称
    /**
     * Merchant handed in by the caller. Its shop id keys both the info fetch and each new
     * evaluation, and its name and rating fill the header before the fetch returns.
     */
    private HomeMakingBean beanData = null;
    private ImageView mCallPhone;
    /**
     * Merchant info from the last successful fetch. It stays null until a reply with code 200
     * arrives, and the call button and leaveMessage do nothing while it is null.
     */
    private HomeMakingDetailBean dataList;
    private SendDiscussPopupWindow popupWindow;
    private ImageView mToDiscuss;
    private HomeMakingDetailAdapter adapter;
    /**
     * Image Uris picked for a new evaluation, uploaded under the name "file". After a pick it ends
     * with a null entry, set in onActivityResult.
     */
    private List<Uri> mSelected = new ArrayList<>();
    private ImageView iv_title_img_view;
    private RatingBar mDiscussPoint;
    private RepairApplyAdapter applyAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_making_detail);

        // Views must be bound before initData, which writes into mName and mDiscussPoint and
        // attaches the adapter to mRecycleView.
        initView();
        initData();
    }

    private void initView() {
        headBack = (LinearLayout)findViewById(R.id.head_back);
        headBacktext = (TextView)findViewById(R.id.head_backtext);
        headRigh = (LinearLayout)findViewById(R.id.head_righ);
        headRightext = (TextView)findViewById(R.id.head_rightext);
        headRighimg = (ImageView)findViewById(R.id.head_righimg);
        headRightext.setText("我的需求");
        headTitle = (TextView)findViewById(R.id.head_title);
        headRighimg.setVisibility(View.GONE);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("详细信息");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMakingDetailActivity.this.finish();
            }
        });
        // The right header text is wired to open HomeMakingMyRequireActivity, but the next line
        // hides it, so that branch of onClick runs only if the text is made visible.
        headRightext.setOnClickListener(this);
        headRightext.setVisibility(View.GONE);


        mAddress = (TextView) findViewById(R.id.tv_address);
        mServiceType = (TextView) findViewById(R.id.tv_service_type);
        mPhone = (TextView) findViewById(R.id.tv_phone_number);
        mIntroduce = (TextView) findViewById(R.id.tv_introduce);
        mName = (TextView) findViewById(R.id.tv_title_name);
        mCallPhone = (ImageView) findViewById(R.id.iv_call_icon);
        mDiscussPoint = (RatingBar) findViewById(R.id.rb_discuss_point);
        iv_title_img_view = (ImageView) findViewById(R.id.iv_title_img_view);
        mToDiscuss = (ImageView) findViewById(R.id.iv_goto_discuss);
        mRecycleView = (RecyclerView) findViewById(R.id.ry_home_making_detail);
        // Evaluations are shown as a single vertical, non-reversed list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);

        mCallPhone.setOnClickListener(this);
        mToDiscuss.setOnClickListener(this);

    }

    private void initData() {

        beanData = (HomeMakingBean) getIntent().getSerializableExtra("beanData");

        // The name is written only when both the bean and its shop name are non-null. The fetch
        // later overwrites it with the server's shop name.
        if (beanData != null) {
            if (beanData.getShopName() != null) {
                mName.setText(beanData.getShopName());
            }


        }

        mDiscussPoint.setRating(beanData.getRating());
        String image = beanData.getPicture();
        // The popup and adapter are created before getInitData, so the reply can call
        // adapter.setData and a later tap can show the popup.
        initPopupWindow();
        initAdapter();
        getInitData();
    }

    private void initAdapter() {

        adapter = new HomeMakingDetailAdapter(this, new HomeMakingDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(final HomeMakingDetailBean.Evaluation bean) {

                // Tapping an evaluation opens a two-button confirm dialog. Only a result of 0 goes
                // on to delete it; any other result leaves the list unchanged.
                TwoBtnDialogFrag dialog = new TwoBtnDialogFrag(HomeMakingDetailActivity.this, R.mipmap.emptydialog_bg
                        , getResources().getString(R.string.delete_confirm),
                        Gravity.CENTER
                        , new OnResultListener() {
                    @Override
                    public void onCall(int confirm, Object obj) {
                        if (confirm == 0) {
                            deleteDiscuss(bean);
                        }


                    }
                });
                dialog.showDialog();
            }
        });

        mRecycleView.setAdapter(adapter);


    }

    /**
     * Posts the user's name and the evaluation's message id to the delete endpoint. On code 200
     * the row is removed from the adapter locally, without refetching. Other codes and errors only
     * hide the loading dialog.
     */
    private void deleteDiscuss(final HomeMakingDetailBean.Evaluation bean) {
        HashMap<String, String> map = new HashMap<>();
        map.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        map.put("messageId", "" + bean.getMessageId());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/merchant/deleteMessage", map, new VolleyListenerInterface(HomeMakingDetailActivity.this) {
            @Override
            public void onMySuccess(String result) {

                Tools.hideLoadingDialog();
                Gson mGson2 = new Gson();
                JBaseBean<HomeMakingDetailBean> jb = mGson2.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());

                if (jb != null) {
                    if (jb.getCode() == 200) {
                        T.showShort(UbiApplication.getContext(), "删除成功!");
                        adapter.delItem(bean);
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
     * Fetches merchant info by shop id and fills the text views, the banner image and the
     * evaluation list. It runs at start and again after a posted evaluation succeeds.
     */
    private void getInitData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shopId", "" + beanData.getShopId());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://server.example/intellmanagerV2.0/ls/merchant/info", map, new VolleyListenerInterface(HomeMakingDetailActivity.this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson mGson2 = new Gson();
                JBaseBean<HomeMakingDetailBean> jb = mGson2.fromJson(result, new TypeToken<JBaseBean<HomeMakingDetailBean>>() {
                }.getType());

                if (jb != null) {
                    if (jb.getCode() == 200) {
                        // Kept for the call button and leaveMessage, which both read the
                        // merchant's systemJyh from it.
                        dataList = jb.getData();

                        mAddress.setText(dataList.getAddress());
                        mServiceType.setText(dataList.getSubdivide());
                        mPhone.setText(dataList.getPhone());
                        mIntroduce.setText(dataList.getIntro());
                        mName.setText(dataList.getShopName());
                        // Glide shows the placeholder resource until the shop image has loaded.
                        Glide.with(HomeMakingDetailActivity.this)
                                .load(dataList.getShopImage())
                                .placeholder(R.mipmap.home_making_company_title)
                                .into(iv_title_img_view);
                        // The evaluation list is replaced with the messages in this reply, so a
                        // refetch after posting shows the new entry.
                        adapter.setData(dataList.getMessages());
                    }
                }


            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error the detail fields show a failure text. dataList keeps its
                // previous value, so after a failed refresh the buttons still use the earlier
                // data.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rightext:
                Intent intent = new Intent(this, HomeMakingMyRequireActivity.class);
                startActivity(intent);

                break;

            case R.id.iv_call_icon:
                // Without merchant data there is no number to pass, so the tap is ignored.
                if (dataList == null) {
                    break;
                }
                Intent intentKey = new Intent(this, KeyBoardActivity.class).setFlags(1);
                // The merchant's systemJyh is passed to KeyBoardActivity under "callNum".
                intentKey.putExtra("callNum", dataList.getSystemJyh());
                startActivity(intentKey);

                break;

            case R.id.iv_goto_discuss:
                // The popup is shown at the bottom centre of the window, with the evaluation list
                // as its anchor view.
                if (popupWindow != null) {
                    popupWindow.showAtLocation((View) findViewById(R.id.ry_home_making_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;


            default:
                break;
        }
    }

    private void initPopupWindow() {
        // The popup's send listener hands the entered text to leaveMessage.
        popupWindow = new SendDiscussPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String data) {
                leaveMessage(data);
            }
        });
    }

    /**
     * Builds the evaluation form from the user name, text, the merchant's systemJyh, the shop id
     * and the popup's rating. isAnonymous is "1" when the popup's check is set and "0" otherwise.
     * The form is uploaded with the images in mSelected under the name "file". On code 200 the
     * page is refetched so the new entry appears; other codes and errors only hide the loading
     * dialog.
     */
    private void leaveMessage(String data) {
        if (dataList == null) {
            return;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        map.put("content", data);
        map.put("toSystemJyh", dataList.getSystemJyh());
        map.put("shopId", "" + beanData.getShopId());
        map.put("rating", "" + popupWindow.getPoint());
        if (popupWindow.getIsCheck()) {

            map.put("isAnonymous", "1");

        } else {

            map.put("isAnonymous", "0");
        }
        Tools.showLoadingDialog(this);

        VolleyUtil.uploadRequest(HomeMakingDetailActivity.this, "https://server.example/intellmanagerV2.0/ls/merchant/message", mSelected, "file", map
                , new VolleyListenerInterface(HomeMakingDetailActivity.this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson mGson2 = new Gson();
                        JBaseBean<HomeMakingDetailBean> jb = mGson2.fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        if (jb != null) {
                            if (jb.getCode() == 200) {
                                T.showShort(UbiApplication.getContext(), "评论成功!");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK for request code 100. Matisse.obtainResult gives the content Uris
        // the user picked.
        if (requestCode == 100 && resultCode == RESULT_OK) {


            if (mSelected != null) {


                // The old list is emptied before the variable is pointed at the new result.
                mSelected.clear();
            }
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);

            // If nothing came back, a fresh list is used so the null slot can still be added. The
            // popup then shows only that slot.
            if (mSelected == null || mSelected.size() <= 0) {

                mSelected = new ArrayList<>();
            }
            // trailing null entry is the "add picture" slot of the popup's adapter
            mSelected.add(null);

            // The popup's image grid is refreshed from the same list object that leaveMessage
            // uploads.
            popupWindow.upAdapterData(mSelected);

        }
    }
}
