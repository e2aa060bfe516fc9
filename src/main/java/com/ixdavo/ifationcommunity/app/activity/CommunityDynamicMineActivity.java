/*
 * Shows a list of community posts and lets the user like, unlike, comment on, delete or open each
 * one. The posts belong to the account in NewMainActivity.loginBean when the "type" extra is "2",
 * or to the "jyh" extra otherwise. onCreate reads the extras, initView wires the header and the
 * adapter callbacks, and initData fetches the list with a form POST and hands it to the adapter.
 * Each action posts to the server, and only on a reply code of 200 does it update the adapter and
 * send an "update_mine_page" broadcast that receivers of that action can use to refresh. The add
 * button opens the post editor for result, and a RESULT_OK reply reloads the list.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.CommunityDynamicAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.CommunityDynamicBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.mine.Mine;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavel.adapter.SpaceItemDecoration;
import com.telbetia.common.dialog.BottomNumberPickerDialog;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back button, the add button and the right header image, and
 * onClick sorts the clicks by view id.
 */
public class CommunityDynamicMineActivity extends BaseActivity implements View.OnClickListener {
    //顶部
    private ImageView mRelease;

    private RecyclerView recyclerView;
    private CommunityDynamicAdapter dynamicAdapter;

    /**
     * Request mode from the "type" extra: "1" gives the other-user title, "2" queries by the
     * logged-in username, and null skips the first fetch.
     */
    private String type = null;
    /**
     * Optional "xqId" extra; when present it is sent as houseId wrapped in square brackets.
     */
    private String xqId = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_dynamic);
        type = getIntent().getStringExtra("type");
        xqId = getIntent().getStringExtra("xqId");

        initView();
        // With no type extra the list is not fetched when the screen opens.
        if (type != null) {
            initData();
        }

    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headRighimg = findViewById(R.id.head_righimg);
        headRighimg.setImageResource(R.mipmap.jy_dongtai_dt_sy_1);
        headTitle = findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        // Any type other than "1", including null and "2", shows the own-posts title.
        if ("1".equals(type)) {
            headTitle.setText("他发布的");
        } else {
            headTitle.setText("我发布的");
        }
        headBack.setOnClickListener(this);
        headRighimg.setOnClickListener(this);
        // The right header image gets an icon and a listener but is then hidden, and a GONE view
        // takes no clicks.
        headRighimg.setVisibility(View.GONE);

        mRelease = findViewById(R.id.iv_add_release);
        mRelease.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(40, true));
        // Each callback receives the tapped bean and its adapter position; modifyItem and titleMsg
        // do nothing here.
        dynamicAdapter = new CommunityDynamicAdapter(this, new CommunityDynamicAdapter.OnClickListener() {

            @Override
            public void onClickListener(CommunityDynamicBean bean, int position) {
                //评论
                initSaySomeThingsWindow(bean);
            }

            @Override
            public void modifyItem(CommunityDynamicBean bean, int position) {
                //修改动态信息
            }

            @Override
            public void delItem(CommunityDynamicBean bean, int position) {
                //删除动态信息
                deleteCommunityDynamicItem(bean, position);
            }

            @Override
            public void goDetail(CommunityDynamicBean bean, int position) {
                //进入详情
                Bundle bundle = new Bundle();
                // The whole bean is passed as a Serializable under "data" for
                // CommunityDynamicDetailActivity to read.
                bundle.putSerializable("data", bean);
                Intent intent = new Intent(CommunityDynamicMineActivity.this, CommunityDynamicDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            // Opens Mine no matter which post's header image was tapped.
            @Override
            public void titleImg(CommunityDynamicBean bean, int position) {
                //我个人信息详情
                startActivity(new Intent(CommunityDynamicMineActivity.this, Mine.class));
            }

            @Override
            public void titleMsg(CommunityDynamicBean bean, int position) {
                //消息
            }

            @Override
            public void addLike(CommunityDynamicBean bean, int position) {
                //点赞
                // 根据点赞状态，重新点赞传入点赞2
                if (bean.getIsPraise() != null && bean.getIsPraise().equals("1")) {//已点赞，传入2
                    // Toggle: a bean whose isPraise is "1" sends "2" to undo the like, and null or
                    // any other value sends "1". For example, tapping an already-liked post sends
                    // isPraise=2 and, on success, stores "2" in the bean, so the next tap sends
                    // "1".
                    doGiveLike("2", bean, position);
                } else {//未点赞，传入1
                    doGiveLike("1", bean, position);
                }
            }
        });
        dynamicAdapter.setType(1);
        recyclerView.setAdapter(dynamicAdapter);
    }

    /**
     * Deletes by the post's pkId on behalf of the logged-in username. The row is removed only
     * after the server answers code 200, so a failed request leaves the list unchanged.
     */
    private void deleteCommunityDynamicItem(CommunityDynamicBean bean, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("pkId", String.valueOf(bean.getPkId()));
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        String url = "https://www.community-app.example/intellmanagerV2.0/cd/info/remove";
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean baseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    // The row is removed by its bean rather than by the position captured at click
                    // time.
                    dynamicAdapter.delItem(bean);
                    //找主页刷新数据
                    Intent intent = new Intent();
                    // Receivers registered for "update_mine_page" can refresh their own copy of
                    // the data after this change.
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * 点赞
     */
    private void doGiveLike(String isPraise, CommunityDynamicBean bean, final int position) {
        // isPraise is "1" to like and "2" to unlike, and gmtCreate is the device's current time in
        // yyyy-MM-dd HH:mm:ss.
        Map<String, String> params = new HashMap<>();
        params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        params.put("infoId", String.valueOf(bean.getPkId()));
        params.put("isPraise", isPraise);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // Both callbacks close this loading dialog.
        Tools.showLoadingDialog(this);
        String url = "https://www.community-app.example/intellmanagerV2.0/cd/praise/update";
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean baseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    // The bean takes the value just sent, and setChange redraws that position, so
                    // the list matches the server without a reload.
                    if (isPraise.equals("1")) {
                        T.showShort(UbiApplication.getContext(), "点赞成功!");
                        bean.setIsPraise("1");
                        dynamicAdapter.setChange(bean, position);
                    } else {
                        T.showShort(UbiApplication.getContext(), "取消点赞成功!");
                        bean.setIsPraise("2");
                        dynamicAdapter.setChange(bean, position);
                    }
                    //找主页刷新数据
                    Intent intent = new Intent();
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Builds the list query. sysJyh is the logged-in username when type is "2" and the "jyh" extra
     * otherwise; a missing jyh returns before any dialog or request.
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        if (type.equals("2")) {
            params.put("sysJyh", NewMainActivity.loginBean.getUsername());
        } else {
            String jyh = getIntent().getStringExtra("jyh");
            if (jyh == null) {
                return;
            }
            params.put("sysJyh", jyh);
        }
        if (xqId != null) {
            // For example, an xqId of "7" is sent as houseId "[7]".
            params.put("houseId", "[" + xqId + "]");
        }
        params.put("type", type);

        Tools.showLoadingDialog(this);
        String url = "https://www.community-app.example/intellmanagerV2.0/cd/info/list";
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<CommunityDynamicBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicBean>>>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    List<CommunityDynamicBean> data = baseBean.getData();
                    // The adapter receives the whole reply list; a reply whose code is not 200
                    // leaves the current list as it is.
                    dynamicAdapter.setList(data);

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
        // Request code 100 matches the add-post launch in onClick, and only a RESULT_OK reply
        // reloads the list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initData();
        }
    }

    private SendMsgPopupWindow window;

    /**
     * Opens a popup at the bottom of the screen for a comment on the given bean; null or empty
     * text from it is dropped without a request.
     */
    private void initSaySomeThingsWindow(CommunityDynamicBean bean) {
        SendMsgPopupWindow popupWindow = new SendMsgPopupWindow(this, new SendMsgPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(String msg) {
                if (msg != null && !msg.isEmpty()) {
                    makeComment(msg, bean);
                }
            }
        });
        //设置window的位置（底部）
        popupWindow.showAtLocation((View) findViewById(R.id.layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 评论
     *
     * @param content comment
     *                infoId	Long	信息ID
     *                fromSysJyh	String 1	发表人技众号
     *                fromSysName	String	发表人姓名
     *                commentInfo	String	评论内容
     *                gmtCreate	String	yyyy-MM-dd HH:mm:ss
     **/
    private void makeComment(String content, CommunityDynamicBean bean) {
        // The commenter's nickname comes from the PersonalBean stored in shared preferences under
        // "personal_key", and the commenter's id comes from NewMainActivity.loginBean.
        PersonalBean read = (PersonalBean) SharedPreferencesUtil.readBinary(this, "personal_key");
        Map<String, String> params = new HashMap<>();
        params.put("infoId", String.valueOf(bean.getPkId()));
        params.put("fromSysJyh", NewMainActivity.loginBean.getUsername());
        params.put("fromSysName", read.getNickname());
        params.put("commentInfo", content);
        params.put("gmtCreate", DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

        Tools.showLoadingDialog(this);
        String url = "https://www.community-app.example/intellmanagerV2.0/cd/comment/save";
        VolleyUtil.RequestPost(url, params, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                JBaseBean<List<CommunityDynamicBean.commentBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<CommunityDynamicBean.commentBean>>>() {
                }.getType());
                if (baseBean != null && baseBean.getCode() == 200) {
                    // Success reloads the whole list through initData instead of patching one
                    // item, so the new comment appears in the form the server returns it.
                    initData();
                    //找主页刷新数据
                    Intent intent = new Intent();
                    intent.setAction("update_mine_page");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks on the header title id open the community picker, and ids not listed do nothing.
        switch (view.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_title:
                showPickDialog();
                break;
            // Request code 100 sends the editor's result back to onActivityResult.
            case R.id.iv_add_release:
                //发布动态
                startActivityForResult(new Intent(CommunityDynamicMineActivity.this, CommunityDynamicAddActivity.class), 100);
                break;
        }
    }

    /**
     * 显示选择器
     */
    private BottomNumberPickerDialog pickerDialog;

    private void showPickDialog() {
        // The picker is not shown when loginParams is null or empty.
        if (NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() > 0) {
            BottomNumberPickerDialog picker = new BottomNumberPickerDialog(CommunityDynamicMineActivity.this);
            List<String> stringList = new ArrayList<>();
            // Names are added in loginParams order, so the picker's selectedIndex points straight
            // back into loginParams.
            for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
                stringList.add(NewMainActivity.loginParams.get(i).getXqname());
            }
            picker.setDisplayedValues(stringList);
            picker.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog, int selectedIndex, String selectedText) {
                    //切换数据
                    if (NewMainActivity.loginParams.get(selectedIndex).getXqname() != null) {
                        // A null name at the chosen index leaves the title and the list untouched.
                        // Otherwise the title shows that name and initData fetches again with the
                        // current type and xqId.
                        headTitle.setText(NewMainActivity.loginParams.get(selectedIndex).getXqname());
                        initData();
                    }
                }

                @Override
                public void onCancelClick(DialogInterface dialog) {
                }
            });
            picker.show();
        }
    }
}
