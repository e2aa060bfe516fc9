/*
 * Shows one shop's detail page. It first reads a serialized HomeMakingBean from the launching
 * intent for the name, rating and picture. It then posts the shop's id to the merchant info
 * endpoint and fills the address, service type, phone, intro and evaluation list from the reply.
 * Evaluations can be deleted after a two-button confirmation. A popup collects a new comment with
 * a rating, an anonymity flag and images picked through Matisse, uploads them as one request, and
 * reloads the details on success. The call and comment actions depend on dataList, which is set
 * only after a successful info request.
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
import java.util.Map;

public class ExpressageDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mToDiscuss, mCallPhone;

    private TextView mAddress, mServiceType, mPhone,mIntroduce,mName;

    private RatingBar mDiscussPoint;

    private RecyclerView mRecycleView;

    /**
     * Filled from the "beanData" intent extra; its shopId keys both the info request and the
     * comment post.
     */
    private HomeMakingBean beanData = null;

    private HomeMakingDetailAdapter adapter;

    private RepairApplyAdapter applyAdapter;

    private ImageView iv_title_img_view;

    /**
     * Assigned only when the info request returns code 200, so it stays null until the first
     * success; the call button and leaveMessage check it before using it.
     */
    private HomeMakingDetailBean dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_detail);
        // initView must run first because initData writes into the views and attaches the adapter
        // to mRecycleView.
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

        mAddress = (TextView) findViewById(R.id.tv_address);
        mServiceType = (TextView) findViewById(R.id.tv_service_type);
        mPhone = (TextView) findViewById(R.id.tv_phone_number);
        mIntroduce = (TextView) findViewById(R.id.tv_introduce);
        mName = (TextView) findViewById(R.id.tv_title_name);

        mCallPhone = (ImageView) findViewById(R.id.iv_call_icon);
        mDiscussPoint = (RatingBar) findViewById(R.id.rb_discuss_point);
        mToDiscuss = (ImageView) findViewById(R.id.iv_goto_discuss);

        iv_title_img_view = (ImageView) findViewById(R.id.iv_title_img_view);
        mRecycleView = (RecyclerView) findViewById(R.id.ry_home_making_detail);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManage);

        mCallPhone.setOnClickListener(this);
        mToDiscuss.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        beanData = (HomeMakingBean) getIntent().getSerializableExtra("beanData");

        // The intent's shop name is shown at once and replaced by the server's shopName when the
        // info request succeeds.
        if (beanData != null && beanData.getShopName()!=null) {
            mName.setText(beanData.getShopName());
        }
        // The rating comes only from the intent bean; the info response does not update it.
        mDiscussPoint.setRating(beanData.getRating());
        if (beanData.getPicture() != null) {
            Glide.with(this).load(beanData.getPicture()).into(iv_title_img_view);
        }
        // The popup and adapter are built before the request starts, so the success callback can
        // call adapter.setData.
        initPopupWindow();
        initAdapter();
        getInitData();
    }

    private void initAdapter() {
        // Tapping an evaluation opens a confirm dialog, and only the confirm result deletes that
        // evaluation.
        adapter = new HomeMakingDetailAdapter(this, new HomeMakingDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(HomeMakingDetailBean.Evaluation bean) {
                new TwoBtnDialogFrag(ExpressageDetailActivity.this, R.mipmap.emptydialog_bg,
                        getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {

                    @Override
                    public void onCall(int type, Object object) {
                        // 0: confirm button
                        if (type == 0) {
                            deleteDiscuss(bean);
                        }
                    }
                }).showDialog();
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    /**
     * 删除评论
     */
    private void deleteDiscuss(HomeMakingDetailBean.Evaluation bean) {
        Map<String, String> map = new HashMap<>();
        // The sender is the logged-in username; messageId is turned into a string by concatenating
        // it with "".
        map.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        map.put("messageId", ""+bean.getMessageId());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-app.example/intellmanagerV2.0/ls/merchant/deleteMessage", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // Parsed with the raw JBaseBean type, so only the code is read and the data part
                // is not mapped to HomeMakingDetailBean.
                JBaseBean<HomeMakingDetailBean> backData = new Gson().fromJson(result,
                        new TypeToken<JBaseBean>() {
                        }.getType());
                if (backData != null && backData.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "删除成功!");
                    // Removes the entry from the adapter locally instead of reloading; on a
                    // non-200 code or an error the list is left as it was.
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
        Map<String, String> map = new HashMap<>();
        // shopId comes from the intent bean, turned into a string by concatenation.
        map.put("shopId", "" + beanData.getShopId());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community-app.example/intellmanagerV2.0/ls/merchant/info", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<HomeMakingDetailBean> backData = new Gson().fromJson(result,
                new TypeToken<JBaseBean<HomeMakingDetailBean>>() {
                }.getType());
                if (backData != null && backData.getCode()==200) {
                    // The whole page is refilled from this response, and the adapter's evaluation
                    // list is replaced with getMessages().
                    dataList = backData.getData();
                    //填充数据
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
                // On failure, each text field shows the failure text and a toast appears; dataList
                // keeps its previous value, so it is still null if no request has succeeded yet.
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
        // initView registers this listener only on the call icon and the discuss icon.
        switch (v.getId()){
            case R.id.head_rightext:
                startActivity(new Intent(ExpressageDetailActivity.this, HomeMakingMyRequireActivity.class));
                break;
            case R.id.iv_call_icon:
                if (dataList == null) {
                    break;
                }
                // Passes the shop's systemJyh, not the displayed phone text, to KeyBoardActivity
                // as callNum.
                Intent i = new Intent(ExpressageDetailActivity.this, KeyBoardActivity.class).setFlags(1);
                i.putExtra("callNum", dataList.getSystemJyh());
                startActivity(i);
                break;
            case R.id.iv_goto_discuss:
                // The popup is anchored at the bottom centre of the window that holds the recycler
                // view.
                if (popupWindow != null) {
                    popupWindow.showAtLocation((View) findViewById(R.id.ry_home_making_detail),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                            0);
                }
                break;
        }
    }

    private SendDiscussPopupWindow popupWindow;

    /**
     * 初始化pop
     */
    private void initPopupWindow() {
        // The popup's submit callback hands the entered text to leaveMessage.
        popupWindow = new SendDiscussPopupWindow(ExpressageDetailActivity.this,
                new SendMsgPopupWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(String msg) {
                        leaveMessage(msg);
                    }
                });
    }


    /**
     * 留言评论--评论
     */
    private void leaveMessage(String content) {
        // Without loaded details there is no toSystemJyh to address the comment to, so the call
        // returns and sends nothing.
        if (dataList == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        map.put("content", content);
        map.put("toSystemJyh", dataList.getSystemJyh());
        map.put("shopId", "" + beanData.getShopId());
        // The rating is the popup's current point value, sent as a string.
        map.put("rating", popupWindow.getPoint() + "");
        // The popup's checkbox state is sent as "1" or "0".
        if (popupWindow.getIsCheck()) {
            map.put("isAnonymous", "1");
        } else {
            map.put("isAnonymous", "0");
        }

        Tools.showLoadingDialog(this);
        // Uploads the current mSelected list as the "file" part together with the form fields.
        VolleyUtil.uploadRequest(this,
                "https://www.community-app.example/intellmanagerV2.0/ls/merchant/message",
                mSelected,
                "file",
                map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        JBaseBean<HomeMakingDetailBean> backData = new Gson().fromJson(result,
                                new TypeToken<JBaseBean>() {
                                }.getType());
                        if (backData != null && backData.getCode() == 200) {
                            T.showShort(UbiApplication.getContext(), "评论成功!");
                            // Reloads the details so the new comment and the refreshed list
                            // appear.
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
     * Starts empty; onActivityResult replaces it with each new Matisse selection.
     */
    private List<Uri> mSelected = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 with RESULT_OK is handled; other results leave the selection
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (mSelected != null) {
                // The old list is cleared before the reference is replaced.
                mSelected.clear();
            }
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // A null or empty result becomes a new empty list, so the add below has a list to work
            // on.
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // A null entry is always appended after the picks; for example, two chosen images give
            // a three-element list whose last entry is null, and this list goes to the popup's
            // adapter and later to the upload.
            mSelected.add(null);
            popupWindow.upAdapterData(mSelected);

        }
    }

}
