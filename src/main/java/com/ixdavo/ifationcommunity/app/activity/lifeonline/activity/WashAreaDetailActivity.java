/*
 * Shows one shop's detail page and lets the user call it, post a rated comment with images, and
 * delete comments. The HomeMakingBean passed in the intent fills the name, rating and header image
 * at once, and its shopId drives a POST whose response fills the text fields and the comment list.
 * That response is stored in dataList, and both calling and commenting do nothing until it is set.
 * A comment is typed in a popup, sent as a multipart upload with any images picked through
 * Matisse, and followed by a reload of the details. Deleting a comment goes through a confirm
 * dialog, a POST with its messageId, and then removal from the adapter.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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

public class WashAreaDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAddress,mServiceType,mPhone,mIntroduce,mName;
    private RatingBar mDiscussPoint;
    private ImageView mCallPhone,mToDiscuss,iv_title_img_view;
    private HomeMakingBean beanData=null;
    private RecyclerView mRecycleView;
    private HomeMakingDetailAdapter adapter;
    private RepairApplyAdapter applyAdapter;
    private SendDiscussPopupWindow popupWindow;
    private List<Uri> mSelected = new ArrayList<>();
    private HomeMakingDetailBean dataList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_detail);
        initView();
        initData();
    }

    private void initView(){
        // headBack, headBacktext and headTitle are declared in BaseActivity; the back control
        // simply finishes this screen.
        headBack= findViewById(R.id.head_back);
        headBacktext= findViewById(R.id.head_backtext);
        headTitle= findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("详细信息");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAddress=findViewById(R.id.tv_address);
        mServiceType=findViewById(R.id.tv_service_type);
        mPhone=findViewById(R.id.tv_phone_number);
        mIntroduce=findViewById(R.id.tv_introduce);
        mName=findViewById(R.id.tv_title_name);
        mCallPhone=findViewById(R.id.iv_call_icon);
        mDiscussPoint=findViewById(R.id.rb_discuss_point);
        mToDiscuss=findViewById(R.id.iv_goto_discuss);
        iv_title_img_view=findViewById(R.id.iv_title_img_view);
        mRecycleView=findViewById(R.id.ry_home_making_detail);
        // A vertical, non-reversed list holds the shop's comments.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mCallPhone.setOnClickListener(this);
        mToDiscuss.setOnClickListener(this);

    }

    private void initData(){
        // The caller must put a Serializable HomeMakingBean under the key "beanData"; its shopId
        // is reused by getInitData and leaveMessage.
        beanData=(HomeMakingBean)getIntent().getSerializableExtra("beanData");
        if (beanData!=null&&beanData.getShopName()!=null){
            mName.setText(beanData.getShopName());
        }
        mDiscussPoint.setRating(beanData.getRating());
        if (beanData.getPicture()!=null){
            Glide.with(this).load(beanData.getPicture()).into(iv_title_img_view);
        }
        // The popup and adapter are created before getInitData, because the response handler
        // writes into the adapter and the popup must exist before the comment icon is tapped.
        initPopupWindow();
        initAdapter();
        getInitData();
    }
    private void initAdapter() {
        // Tapping a comment row asks for confirmation before any delete request is sent.
        adapter = new HomeMakingDetailAdapter(this, new HomeMakingDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(final HomeMakingDetailBean.Evaluation bean) {
                TwoBtnDialogFrag twoBtnDialogFrag=new TwoBtnDialogFrag(WashAreaDetailActivity.this,
                        R.mipmap.emptydialog_bg, getResources().getString(R.string.delete_confirm),
                        Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int i, Object o) {
                        // Only result code 0 from the dialog triggers deletion; any other code
                        // closes the dialog without a request.
                        if(i==0) {
                            deleteDiscuss(bean);
                        }
                    }
                });
                twoBtnDialogFrag.showDialog();
            }
        });
        mRecycleView.setAdapter(adapter);
    }
    private void deleteDiscuss(final HomeMakingDetailBean.Evaluation bean){
        Map<String,String> mapPram=new HashMap<>();
        // The sender is the logged-in user's username, read from the static loginBean on
        // NewMainActivity.
        mapPram.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        mapPram.put("messageId", bean.getMessageId()+"");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.appserver.example/intellmanagerV2.0/ls/merchant/deleteMessage", mapPram, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<HomeMakingDetailBean> entity = new Gson().fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                // The row is removed from the adapter only when the server returns code 200, so a
                // failed delete leaves the list unchanged and only hides the loading dialog.
                if (entity!=null&&entity.getCode()==200){
                    T.showShort(UbiApplication.getContext(),"删除成功!");
                    adapter.delItem(bean);
                }
            }

            @Override
            public void onMyError(VolleyError volleyError) {
                Tools.hideLoadingDialog();
            }
        });
    }
    private void getInitData(){
        Map<String,String> mapPram=new HashMap<>();
        // The numeric shopId is turned into a string by appending an empty string, because the
        // request map only takes strings.
        mapPram.put("shopId", beanData.getShopId()+"");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.appserver.example/intellmanagerV2.0/ls/merchant/info", mapPram, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // The full generic TypeToken is used here so that getData() is deserialized as a
                // HomeMakingDetailBean.
                JBaseBean<HomeMakingDetailBean> entity = new Gson().fromJson(result, new TypeToken<JBaseBean<HomeMakingDetailBean>>() {
                }.getType());
                if (entity!=null&&entity.getCode()==200){
                    // Storing the response here is what enables the call and comment actions,
                    // which both check dataList for null.
                    dataList=entity.getData();
                    mAddress.setText(dataList.getAddress());
                    mServiceType.setText(dataList.getSubdivide());
                    mPhone.setText(dataList.getPhone());
                    mIntroduce.setText(dataList.getIntro());
                    mName.setText(dataList.getShopName());
                    // The comment list in the adapter is replaced by the messages in this
                    // response, so a reload after posting shows the new comment.
                    adapter.setData(dataList.getMessages());
                }
            }

            @Override
            public void onMyError(VolleyError volleyError) {
                // On failure each field shows a failure placeholder and dataList keeps its old
                // value; on the first load it stays null, so call and comment stay inactive.
                mAddress.setText("获取失败");
                mServiceType.setText("获取失败");
                mPhone.setText("获取失败");
                mIntroduce.setText("获取失败");
                T.showShort(UbiApplication.getContext(),"详情获取失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rightext:
                Intent intent = new Intent(this,HomeMakingMyRequireActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_call_icon://通话
                // Calling needs the merchant's systemJyh, which only arrives with the detail
                // response.
                if (dataList==null){
                    break;
                }
                Intent it = new Intent(this,KeyBoardActivity.class).setFlags(1);
                // The dial screen receives the merchant's systemJyh under the extra "callNum".
                it.putExtra("callNum", dataList.getSystemJyh());
                startActivity(it);
                break;
            case R.id.iv_goto_discuss://去评论
                if (popupWindow!=null){
                    // The popup is anchored to the comment list and shown at the bottom of the
                    // window, centered horizontally.
                    popupWindow.showAtLocation((View) findViewById(R.id.ry_home_making_detail),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
                }
                break;
        }

    }

    private void initPopupWindow() {
        // The popup hands the typed text back through this listener, and leaveMessage collects the
        // rating, anonymity flag and images from it.
        popupWindow=new SendDiscussPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener(){
            @Override
            public void onItemClick(String content) {
                leaveMessage(content);
            }
        });
    }
    private void leaveMessage(String content){
        // The recipient field toSystemJyh comes from the loaded details, so no comment is sent
        // before they arrive.
        if (dataList==null){
            return;
        }
        Map<String,String> mapPram=new HashMap<>();
        mapPram.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        mapPram.put("content", content);
        mapPram.put("toSystemJyh", dataList.getSystemJyh());
        mapPram.put("shopId", beanData.getShopId()+"");
        // The rating is the popup's current point value, and isAnonymous is "1" when its checkbox
        // is checked and "0" otherwise.
        mapPram.put("rating",popupWindow.getPoint()+"");
        if (popupWindow.getIsCheck()){
            mapPram.put("isAnonymous","1");
        }else {
            mapPram.put("isAnonymous","0");
        }
        Tools.showLoadingDialog(this);
        // The URIs in mSelected are sent under the part name "file", together with the form
        // fields.
        VolleyUtil.uploadRequest(this,"https://www.appserver.example/intellmanagerV2.0/ls/merchant/message", mSelected,"file", mapPram, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<JBaseBean> entity = new Gson().fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (entity!=null&&entity.getCode()==200){
                    T.showShort(UbiApplication.getContext(),"评论成功!");
                    // On code 200 the details are fetched again, which refreshes the comment list
                    // with the new entry.
                    getInitData();
                }
            }

            @Override
            public void onMyError(VolleyError volleyError) {
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 100 are treated as image picks.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (mSelected!=null){
                // This empties the previous list object before mSelected is pointed at the new
                // result.
                mSelected.clear();
            }
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // A null or empty pick result is replaced by a new empty list, so the append below
            // always works.
            if (mSelected==null||mSelected.size()<=0){
                mSelected=new ArrayList<>();
            }
            // A null entry is appended after the picked images, so two picked images give the
            // three-element list [u1, u2, null], which is then handed to the popup.
            mSelected.add(null);
            popupWindow.upAdapterData(mSelected);
        }
    }

}
