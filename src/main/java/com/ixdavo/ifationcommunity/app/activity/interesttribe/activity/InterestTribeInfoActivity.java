/*
 * Shows a tribe's detail screen. On creation it reads the tribe passed in the launching intent and
 * posts the current user and tribe id to a detail endpoint. It then fills the header image, name,
 * description, range label, profile-visibility checkbox and a four-column member grid from the
 * response. The bottom button stays disabled until that response arrives; it then acts as
 * dissolve, join or leave depending on ownership and membership. Each confirmed action posts to
 * the server, broadcasts update_mine_page and closes the screen. Toggling the checkbox asks for
 * confirmation and posts the new visibility, or silently reverts the box when declined.
 */
package com.ixdavo.ifationcommunity.app.activity.interesttribe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.ShowOtherOneMsgActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.adapter.InterestTribeInfoMemberAdapter;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeBean;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeInfoBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.CommonOtherMsgBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.mine.Mine;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.dialog.PhotoPreviewDialog;
import com.telbetia.common.listener.OnNoDoubleClickListener;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 兴趣部落-部落资料
 */
public class InterestTribeInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView cv_club_headImg;
    private TextView tv_club_name, tv_club_describe, tv_all_member, btn_exit_club, tv_rang;
    private CheckBox cb_is_public;
    private ImageView iv_1, iv_2, iv_3;
    private LinearLayout ly_public_msg;
    private RecyclerView ry_member;
    private InterestTribeInfoMemberAdapter adapter;
    /**
     * Tribe passed in by the launching intent under "bean". Its pkId keys every request, and its
     * isJoin and memberNum drive the button label and the member count.
     */
    private InterestTribeBean extendsBean;
    /**
     * Detail response stored by putData, and null until the first successful load; gotoModify
     * passes it on to the edit screen.
     */
    private InterestTribeInfoBean resultBean;
    /**
     * Last range value returned by the edit screen; it is written only in onActivityResult.
     */
    private String housingRange = "0";
    // set before a programmatic setChecked so the listener ignores that change
    private boolean isCheckChange = false;


    /**
     * Views are bound before initData because the detail request's callback writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe_info);
        initView();
        initData();
    }

    /**
     * Binds the inherited header fields, the tribe views and the member grid. The header image
     * gets its click handler later in putData, because that handler needs the loaded image
     * address.
     */
    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headRighimg =  findViewById(R.id.head_righimg);
        headRighimg.setVisibility(View.GONE);
        headRightext = findViewById(R.id.head_rightext);
        headTitle = findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("部落资料");
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cv_club_headImg = findViewById(R.id.cv_club_headImg);
        tv_club_name = findViewById(R.id.tv_club_name);
        tv_club_describe = findViewById(R.id.tv_club_describe);
        tv_all_member = findViewById(R.id.tv_all_member);
        tv_rang = findViewById(R.id.tv_rang);
        cb_is_public = findViewById(R.id.cb_is_public);
        btn_exit_club = findViewById(R.id.btn_exit_club);

        iv_1 = findViewById(R.id.iv_1);
        iv_2 = findViewById(R.id.iv_2);
        iv_3 = findViewById(R.id.iv_3);

        ly_public_msg = findViewById(R.id.ly_public_msg);
        ry_member = findViewById(R.id.ry_member);

        iv_1.setOnClickListener(this);
        iv_2.setOnClickListener(this);
        iv_3.setOnClickListener(this);

        btn_exit_club.setOnClickListener(this);
        // Disabled until putData runs, so onClick can act on the button only after resultBean has
        // been set.
        btn_exit_club.setEnabled(false);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        ry_member.setLayoutManager(gridLayoutManager);

        // A tapped member is routed by identity and privacy. The logged-in user's own entry opens
        // Mine, and a member with isOpen 0 only gets a privacy toast. Anyone else is wrapped in a
        // CommonOtherMsgBean and passed as the serializable "bean" extra to
        // ShowOtherOneMsgActivity.
        adapter = new InterestTribeInfoMemberAdapter(this, new InterestTribeInfoMemberAdapter.OnItemClick() {
            @Override
            public void onItemClick(InterestTribeInfoBean.Member bean) {
                if (bean.getSysJyh().equals(NewMainActivity.loginBean.getUsername())) {
                    startActivity(new Intent(InterestTribeInfoActivity.this, Mine.class));
                } else {
                    if (bean.getIsOpen() == 0) {
                        T.showShort(UbiApplication.getContext(), "该用户已设置个人信息保密!");
                    } else {
                        CommonOtherMsgBean commonOtherMsgBean = new CommonOtherMsgBean();
                        commonOtherMsgBean.setBean(bean);
                        Intent intent = new Intent(InterestTribeInfoActivity.this, ShowOtherOneMsgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", commonOtherMsgBean);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            }
        });

        ry_member.setAdapter(adapter);
    }

    /**
     * The launching intent must carry an InterestTribeBean under "bean", since initInfoData reads
     * its pkId at once.
     */
    private void initData() {
        extendsBean = (InterestTribeBean) getIntent().getSerializableExtra("bean");
        initInfoData();
    }

    /**
     * Posts the current username as sysJyh and the tribe id as pkId, with the loading dialog shown
     * until either callback hides it. The reply is parsed into a JBaseBean wrapping
     * InterestTribeInfoBean, and putData runs only when the code is 200 and data is present.
     */
    private void initInfoData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        // Concatenating with "" turns the id into the string the parameter map holds.
        map.put("pkId", extendsBean.getPkId() + "");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-server.example/intellmanagerV2.0/tribe/detail", map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds the nested InterestTribeInfoBean rather than a plain map.
                        Type type = new TypeToken<JBaseBean<InterestTribeInfoBean>>() {
                        }.getType();
                        JBaseBean<InterestTribeInfoBean> jBaseBean = new Gson().fromJson(result, type);
                        if (jBaseBean != null) {
                            // Any other code, or a null parse result, leaves the views unfilled
                            // and the bottom button disabled.
                            if (jBaseBean.getCode() == 200) {
                                InterestTribeInfoBean dataList = jBaseBean.getData();
                                if (dataList != null && dataList.getDescDetail() != null)
                                    tv_club_describe.setText(dataList.getDescDetail());
                                if (dataList != null) {
                                    putData(dataList);
                                }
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
     * Stores the detail as resultBean, then fills each view. A null name, description or image
     * leaves that view as the layout set it.
     */
    private void putData(final InterestTribeInfoBean dataList) {
        resultBean = dataList;
        if (dataList.getHeadImage() != null) {
            Glide.with(this).load(dataList.getHeadImage()).into(cv_club_headImg);
            // The preview listener is attached only when an image address exists, so Uri.parse
            // here always gets a non-null address.
            cv_club_headImg.setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    PhotoPreviewDialog dialog = new PhotoPreviewDialog(InterestTribeInfoActivity.this);
                    dialog.show(Uri.parse(dataList.getHeadImage()));
                }
            });
        }
        if (dataList.getItName() != null)
            tv_club_name.setText(dataList.getItName());

        if (dataList.getDescDetail() != null)
            tv_club_describe.setText(dataList.getDescDetail());

        // Owners see the three edit icons and get the dissolve label. For everyone else the label
        // comes from isJoin on the intent bean: 0 gives the join label and hides the public-info
        // row, and 1 gives the leave label.
        if (dataList.getIsOwner() == 1) {
            iv_1.setVisibility(View.VISIBLE);
            iv_2.setVisibility(View.VISIBLE);
            iv_3.setVisibility(View.VISIBLE);
            btn_exit_club.setText("解散部落");
        } else {
            if (extendsBean.getIsJoin() == 0) {
                btn_exit_club.setText("加入");
                ly_public_msg.setVisibility(View.GONE);
            } else if (extendsBean.getIsJoin() == 1) {
                btn_exit_club.setText("退出部落");
            }
        }

        // isRange 0 selects the all-public label; any other value selects the ranged label.
        if (dataList.getIsRange() == 0)
            tv_rang.setText("全部公开");
        else
            tv_rang.setText("范围公开");

        // The box is set before its listener is attached below, so this initial state opens no
        // confirmation dialog.
        if (dataList.getIsOpen() == 0)
            cb_is_public.setChecked(false);
        else
            cb_is_public.setChecked(true);

        cb_is_public.setOnCheckedChangeListener(new CheckChangListener());

        // The count comes from the intent bean; for example, memberNum 12 shows "共同爱好者 12人".
        tv_all_member.setText("共同爱好者 " + extendsBean.getMemberNum() + "人");
        if (null != dataList.getListUser())
            adapter.setData(dataList.getListUser());
        // Enabling the button here is what lets onClick act on resultBean.
        btn_exit_club.setEnabled(true);
    }

    /**
     * The bottom button picks its dialog from the same state putData used for its label: owner
     * first, then isJoin 0 for joining, and anything else for leaving. Each dialog calls its
     * action only when the listener reports index 0.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_exit_club:
                if (resultBean.getIsOwner() == 1) {
                    new TwoBtnDialogFrag(this, R.mipmap.emptydialog_bg, "如果您退出部落,该部落将会接撒！确定退出部落？", Gravity.CENTER, new OnResultListener() {
                        @Override
                        public void onCall(int index, @Nullable Object o) {
                            if (index == 0) {
                                exitClub();
                            }
                        }
                    }).showDialog();
                } else {
                    if (extendsBean.getIsJoin() == 0) {
                        new TwoBtnDialogFrag(this, R.mipmap.emptydialog_bg, "加入该部落，且部落内公开个人资料？", Gravity.CENTER, new OnResultListener() {
                            @Override
                            public void onCall(int index, @Nullable Object o) {
                                if (index == 0) {
                                    joinClub();
                                }
                            }
                        }).showDialog();
                    } else {
                        new TwoBtnDialogFrag(this, R.mipmap.emptydialog_bg, "确定退出部落？", Gravity.CENTER, new OnResultListener() {
                            @Override
                            public void onCall(int index, @Nullable Object o) {
                                if (index == 0) {
                                    exitClub();
                                }
                            }
                        }).showDialog();
                    }
                }
                break;
            // All three edit icons open the same edit screen.
            case R.id.iv_1:
                gotoModify();
                break;
            case R.id.iv_2:
                gotoModify();
                break;
            case R.id.iv_3:
                gotoModify();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the same sysJyh and pkId pair as the detail request, this time to the add endpoint. On
     * code 200 it toasts the current button label followed by the success suffix (the join label
     * gives "加入成功!"), broadcasts the update_mine_page action and finishes. On any other code it
     * only hides the loading dialog, and the screen stays open.
     */
    private void joinClub() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("pkId", extendsBean.getPkId() + "");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-server.example/intellmanagerV2.0/tribe/add", map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Type type = new TypeToken<JBaseBean>() {
                        }.getType();
                        JBaseBean jBaseBean = new Gson().fromJson(result, type);

                        if (jBaseBean != null) {
                            if (jBaseBean.getCode() == 200) {
                                T.showShort(UbiApplication.getContext(), btn_exit_club.getText().toString().trim() + "成功!");
                                Intent intent = new Intent();
                                intent.setAction("update_mine_page");
                                InterestTribeInfoActivity.this.sendBroadcast(intent);
                                InterestTribeInfoActivity.this.finish();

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
     * Used both for leaving and for dissolving, and both post to the remove endpoint. The toast
     * takes its text from the button label, so an owner sees the dissolve label and a member sees
     * the leave label, each followed by the success suffix.
     */
    private void exitClub() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("pkId", extendsBean.getPkId() + "");
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-server.example/intellmanagerV2.0/tribe/remove", map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Type type = new TypeToken<JBaseBean>() {
                        }.getType();
                        JBaseBean jBaseBean = new Gson().fromJson(result, type);

                        if (jBaseBean != null) {
                            if (jBaseBean.getCode() == 200) {
                                T.showShort(UbiApplication.getContext(), btn_exit_club.getText().toString().trim() + "成功!");
                                Intent intent = new Intent();
                                intent.setAction("update_mine_page");
                                InterestTribeInfoActivity.this.sendBroadcast(intent);
                                InterestTribeInfoActivity.this.finish();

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
     * Sends the profile visibility as isOpen 1 for true and 0 for false. The listener has already
     * disabled the checkbox. Every outcome re-enables it, whether success, a non-200 code or a
     * network error; the last two also show a failure toast.
     */
    private void isOpen(boolean b) {
        HashMap<String, String> map = new HashMap<>();
        map.put("sysJyh", NewMainActivity.loginBean.getUsername());
        map.put("pkId", extendsBean.getPkId() + "");
        if (b) {
            map.put("isOpen", "1");
        } else {
            map.put("isOpen", "0");
        }
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.tribe-server.example/intellmanagerV2.0/tribe/user/update", map,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Type type = new TypeToken<JBaseBean>() {
                        }.getType();
                        JBaseBean jBaseBean = new Gson().fromJson(result, type);

                        if (jBaseBean != null && jBaseBean.getCode() == 200) {
                            cb_is_public.setEnabled(true);
                        } else {
                            T.showShort(UbiApplication.getContext(), "设置失败");
                            cb_is_public.setEnabled(true);
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "设置失败");
                        cb_is_public.setEnabled(true);
                        Tools.hideLoadingDialog();
                    }
                });
    }


    /**
     * Passes the loaded detail as "bean" and the tribe id as the string "pkId". Request code 100
     * is the code onActivityResult checks for.
     */
    private void gotoModify() {
        Intent intent = new Intent(this, InterestTribeInfoModifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", resultBean);
        intent.putExtras(bundle);
        intent.putExtra("pkId", extendsBean.getPkId() + "");
        startActivityForResult(intent, 100);
    }

    /**
     * Only a RESULT_OK reply to request 100 that carries a "data" string is used. "1" sets the
     * selected-range label, any other value sets the full-public label, and the raw value is
     * stored in housingRange.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (data.getStringExtra("data") != null) {
                if (data.getStringExtra("data").equals("1"))
                    tv_rang.setText("选定范围");
                else
                    tv_rang.setText("全公开");
                housingRange = data.getStringExtra("data");
            }
        }
    }

    /**
     * Every change first disables the box. A change flagged by isCheckChange is a revert, so the
     * flag is cleared and the box re-enabled without a dialog. A user change asks for
     * confirmation. Index 0 sends the new state through isOpen; any other index re-enables the
     * box, sets the flag and flips the box back.
     */
    private class CheckChangListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            cb_is_public.setEnabled(false);
            if (isCheckChange) {
                isCheckChange = false;
                cb_is_public.setEnabled(true);
            } else {
                if (isChecked) {
                    new TwoBtnDialogFrag(InterestTribeInfoActivity.this, R.mipmap.emptydialog_bg, "将您的个人资料设置为公开？", Gravity.CENTER, new OnResultListener() {
                        @Override
                        public void onCall(int index, @Nullable Object o) {
                            if (index == 0) {
                                isOpen(true);
                            } else {
                                cb_is_public.setEnabled(true);
                                // The flag must be set before setChecked, which calls this
                                // listener synchronously. For example, the user ticks the box and
                                // then declines: setChecked(false) re-enters onCheckedChanged with
                                // the flag true, and that call clears the flag and re-enables the
                                // box.
                                isCheckChange = true;
                                cb_is_public.setChecked(false);
                            }
                        }
                    }).showDialog();
                } else {
                    new TwoBtnDialogFrag(InterestTribeInfoActivity.this, R.mipmap.emptydialog_bg, "将您的个人资料设置为保密？", Gravity.CENTER, new OnResultListener() {
                        @Override
                        public void onCall(int index, @Nullable Object o) {
                            if (index == 0) {
                                isOpen(false);
                            } else {
                                cb_is_public.setEnabled(true);
                                isCheckChange = true;
                                cb_is_public.setChecked(true);
                            }
                        }
                    }).showDialog();
                }
            }

        }
    }


}
