/*
 * Shows one merchant's details and comments, and lets the user rate and comment with images,
 * delete a comment or call the merchant. initData takes the HomeMakingBean passed in by the list
 * screen and shows its name, rating and picture at once. It then builds the comment popup and the
 * adapter, and POSTs the bean's shopId for full details. A successful detail load fills the text
 * views, hands the messages to the adapter and stores the result in dataList. The call button and
 * leaveMessage both need dataList before they act. Posting a comment uploads the picked images and
 * reloads the details; deleting a comment removes it from the adapter once the server confirms.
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
 * 搬家详情
 */
public class MoveDetailActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mRecycleView;
    private HomeMakingDetailAdapter adapter;

    private TextView mAddress;
    private TextView mServiceType;
    private TextView mPhone;
    private TextView mIntroduce;
    private TextView mName;

    //评论
    private RatingBar mDiscussPoint;
    private ImageView mToDiscuss;

    //服务电话
    private ImageView mCallPhone;

    /**
     * This is set only by a successful detail request and is null until then. Before the load
     * returns, the call button and comment posting do nothing.
     */
    private HomeMakingDetailBean dataList;

    private RepairApplyAdapter applyAdapter;
    /**
     * This is the list item passed in under "beanData". Its shopId keys both the detail request
     * and new comments.
     */
    private HomeMakingBean beanData = null;
    private ImageView iv_title_img_view;

    //弹窗
    private SendDiscussPopupWindow popupWindow;

    /**
     * These are the images picked in onActivityResult; the same list is uploaded with each
     * comment.
     */
    private List<Uri> mSelected = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_detail);
        initView();
        // initView must run first, because initData writes straight into the views it looks up.
        initData();
    }

    /**
     * 控件初始化
     */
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

        //详细信息
        mAddress = (TextView)findViewById(R.id.tv_address);
        mServiceType = (TextView)findViewById(R.id.tv_service_type);
        mPhone = (TextView)findViewById(R.id.tv_phone_number);
        mIntroduce = (TextView)findViewById(R.id.tv_introduce);
        mName = (TextView)findViewById(R.id.tv_title_name);

        mCallPhone = (ImageView) findViewById(R.id.iv_call_icon);
        mDiscussPoint = (RatingBar)    findViewById(R.id.rb_discuss_point);
        mToDiscuss = (ImageView)findViewById(R.id.iv_goto_discuss);
        iv_title_img_view = findViewById(R.id.iv_title_img_view);

        mRecycleView = findViewById(R.id.ry_home_making_detail);
        LinearLayoutManager manager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        mRecycleView.setLayoutManager(manager);

        // Only these two views route clicks to onClick; the header back button has its own
        // listener.
        mCallPhone.setOnClickListener(this);
        mToDiscuss.setOnClickListener(this);
    }

    private void initData() {
        beanData = (HomeMakingBean) getIntent().getSerializableExtra("beanData");
        // The name from the passed bean is shown right away; a successful detail response
        // overwrites it with the server's shop name.
        if (null != beanData && null != beanData.getShopName()) {
            mName.setText(beanData.getShopName());
        }

        mDiscussPoint.setRating(beanData.getRating());
        if (beanData.getPicture()!=null){
            Glide.with(this).load(beanData.getPicture()).into(iv_title_img_view);
        }

        // The popup is built before the detail request, so the comment icon can show it as soon as
        // the screen is up.
        initPopupWindow();

        initAdapter();
        getInitData();
    }

    /**
     * 适配器初始化
     */
    private void initAdapter() {
        adapter = new HomeMakingDetailAdapter(this, new HomeMakingDetailAdapter.OnItemClick() {
            @Override
            public void onItemClick(HomeMakingDetailBean.Evaluation data) {
                new TwoBtnDialogFrag(MoveDetailActivity.this, R.mipmap.emptydialog_bg, getResources().getString(R.string.delete_confirm),
                        Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int code, Object msg) {
                        // Only result code 0 from the confirmation dialog triggers the delete
                        // request; any other code does nothing here.
                        if (code == 0) {
                         deleteDiscuss(data);
                        }
                    }
                }).showDialog();
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    private void deleteDiscuss(HomeMakingDetailBean.Evaluation data){
        HashMap<String, String> parameters = new HashMap<>();
        // This sends the logged-in user's name and the comment's messageId, converted to text.
        parameters.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        parameters.put("messageId",data.getMessageId()+"");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/ls/merchant/deleteMessage", parameters, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<JBaseBean> baseBean = gson.fromJson(result,
                        new TypeToken<JBaseBean>(){}.getType());
                if (baseBean!=null&&baseBean.getCode()==200){
                    T.showShort(UbiApplication.getContext(),"删除成功!");
                    // The item is removed locally without fetching the details again, so the other
                    // detail fields are not refreshed.
                    adapter.delItem(data);
                }

            }

            @Override
            public void onMyError(VolleyError error) {

                Tools.hideLoadingDialog();
            }
        });

    }

    private void getInitData(){
        HashMap<String, String> parameters = new HashMap<>();
        // The shopId from the passed bean is converted to text for the form parameter.
        parameters.put("shopId",beanData.getShopId()+"");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.service.example/intellmanagerV2.0/ls/merchant/info", parameters, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<HomeMakingDetailBean> baseBean = gson.fromJson(result,
                        new TypeToken<JBaseBean<HomeMakingDetailBean>>(){}.getType());
                if (baseBean!=null&&baseBean.getCode()==200){
                    // Storing dataList here is what enables the call button and comment posting.
                    dataList = baseBean.getData();
                    mAddress.setText(dataList.getAddress());
                    mServiceType.setText(dataList.getSubdivide());
                    mPhone.setText(dataList.getPhone());
                    mIntroduce.setText(dataList.getIntro());
                    mName.setText(dataList.getShopName());
                    // The adapter's comments are replaced with the messages from the response.
                    adapter.setData(dataList.getMessages());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On failure every detail field shows the same failure text and a toast reports
                // it. dataList keeps its previous value, so a failed first load leaves calling and
                // commenting disabled.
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
        switch (v.getId()){
            //跳转到我的需求
            case R.id.head_rightext:
                startActivity(new Intent(MoveDetailActivity.this,HomeMakingMyRequireActivity.class));
                break;
            //拨打服务电话
            case R.id.iv_call_icon:
                // Without loaded details there is no value to dial, so the tap is ignored.
                if (null == dataList) {
                    break;
                }
                Intent intent = new Intent(this, KeyBoardActivity.class).setFlags(1);
                // The value handed over as "callNum" is the merchant's systemJyh from the detail
                // response, the same value leaveMessage sends as toSystemJyh.
                intent.putExtra("callNum", dataList.getSystemJyh());
                startActivity(intent);

                break;
            //弹评论界面
            case R.id.iv_goto_discuss:
                if (null!=popupWindow){
                    // The popup is anchored at the bottom centre, over the comment list view.
                    popupWindow.showAtLocation((View) findViewById(R.id.ry_home_making_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
                }

                break;
            default:
                break;
        }
    }


    private void initPopupWindow() {
        popupWindow = new SendDiscussPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                // Text entered in the popup is posted together with the popup's rating, its
                // anonymity flag and the picked images.
                leaveMessage(content);
            }
        });
    }
    /**
     * 发送留言信息
     */
  private void leaveMessage(String content) {
        // A comment needs the merchant's systemJyh from the detail response, so nothing is sent
        // before that response arrives.
        if (null == dataList) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("fromSystemJyh", NewMainActivity.loginBean.getUsername());
        params.put("content", content);
        params.put("toSystemJyh", dataList.getSystemJyh());
        params.put("shopId",beanData.getShopId()+"");
        params.put("rating",popupWindow.getPoint()+"");
        // The popup's check state maps to "1" when checked and "0" otherwise.
        if (popupWindow.getIsCheck()){
            params.put("isAnonymous","1");
        }else {
            params.put("isAnonymous","0");
        }

        Tools.showLoadingDialog(this);
        // This is a multipart upload rather than a plain POST: mSelected goes out under the part
        // name "file" along with the form parameters.
        VolleyUtil.uploadRequest(this, "https://www.service.example/intellmanagerV2.0/ls/merchant/message", mSelected, "file", params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<Object> baseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    T.showShort(UbiApplication.getContext(), "评论成功!");
                    // Reloading the details makes the new comment appear in the list and refreshes
                    // the other fields.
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
     * 图片选择
     * @param requestCode 请求Code
     * @param resultCode 结果Code
     * @param data 选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 is handled; it refreshes both the
        // selection and the popup's adapter.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (mSelected!=null){
                // This empties the old list object before the field is pointed at the new result.
                mSelected.clear();
            }
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // An empty or missing result falls back to a fresh list, so the following steps never
            // work on null.
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // A null is appended as the last element before the list goes to the popup. That list,
            // null included, is what leaveMessage later uploads.
            mSelected.add(null);
            popupWindow.upAdapterData(mSelected);
        }
    }
}
