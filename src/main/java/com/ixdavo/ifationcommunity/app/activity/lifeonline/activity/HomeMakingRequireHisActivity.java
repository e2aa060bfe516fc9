/*
 * Shows the signed-in user's past service demands in a vertical list and lets each one be
 * withdrawn, deleted or opened in detail. onCreate builds the header and the RecyclerView, then
 * installs the adapter before the first fetch, so the fetched list has somewhere to go. The
 * adapter's callbacks send delete and withdraw actions through a two-button confirm dialog. Each
 * of those POSTs reloads the whole list with getInitDate when the server answers with code 200.
 * Every request is keyed on the user name from NewMainActivity.loginBean and shows a loading
 * dialog that is hidden on both success and error.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HomeMakingRequireHisAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingRequireHisBean;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 历史需求
 */
public class HomeMakingRequireHisActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecycleView;
    /**
     * Created once in initAdapter and refilled by every successful getInitDate; it stays null
     * until initAdapter runs.
     */
    private HomeMakingRequireHisAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_making_require_his);
        initView();
        initDate();
    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headTitle = findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("需求记录");

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A vertical, non-reversed linear layout, so rows stack top to bottom in the order the
        // server returns them.
        mRecycleView = ((RecyclerView) findViewById(R.id.rv_home_making_require_his));
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(mLayoutManager);

    }

    private void initDate() {

        // Order matters: the adapter must exist before getInitDate, because its success callback
        // calls adapter.setList.
        initAdapter();
        getInitDate();
    }

    private void initAdapter() {
        adapter = new HomeMakingRequireHisAdapter(new HomeMakingRequireHisAdapter.OnItemClick() {
            @Override
            public void onItemClick(String demandId) {
                // Deleting asks first; only type 0 from the dialog, the confirm choice, sends the
                // request, and any other type does nothing here.
                new TwoBtnDialogFrag(HomeMakingRequireHisActivity.this, R.mipmap.emptydialog_bg, getResources().getString(R.string.delete_confirm), Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int type, Object data) {
                        // 0 表示确认
                        if (type == 0) {
                            deleteRequire(demandId);
                        }
                    }
                }).showDialog();
            }

            @Override
            public void rollBack(String demandId) {
                // Withdrawing uses the same confirm pattern as deleting, with its own prompt text.
                new TwoBtnDialogFrag(HomeMakingRequireHisActivity.this, R.mipmap.emptydialog_bg, "确定撤回吗?", Gravity.CENTER, new OnResultListener() {
                    @Override
                    public void onCall(int type, Object data) {
                        // 0 表示确认
                        if (type == 0) {
                            toRollBack(demandId);
                        }
                    }
                }).showDialog();

            }

            @Override
            public void toDetail(HomeMakingRequireHisBean bean) {
                // The whole row bean travels to the detail screen as a Serializable extra under
                // the key "bean", which HomeMakingRequireHisDetailActivity reads back with the
                // same key.
                Intent intent = new Intent(HomeMakingRequireHisActivity.this, HomeMakingRequireHisDetailActivity.class);
                Bundle saveBundle = new Bundle();
                saveBundle.putSerializable("bean", bean);
                intent.putExtras(saveBundle);
                startActivity(intent);
            }
        });
        mRecycleView.setAdapter(adapter);
    }

    //撤回
    private void toRollBack(String demandId) {

        // The request sends the user name as systemJyh and the demand id; only the reply's code is
        // checked.
        HashMap<String, String> map = new HashMap<>();
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());
        map.put("demandId", demandId);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/ls/demand/backout", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();


                // Parsed as a raw JBaseBean because only the code is needed; a null bean or any
                // code other than 200 leaves the list unchanged and shows no message.
                JBaseBean bean = new Gson().fromJson(result,
                        new TypeToken<JBaseBean>() {
                        }.getType());
                if (null != bean && bean.getCode() == 200) {

                    T.showShort(UbiApplication.getContext(), "撤销成功!");
                    // The list is fetched again instead of edited locally, so it shows the
                    // server's state after the withdrawal.
                    getInitDate();

                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });

    }


    //删除
    private void deleteRequire(String demandId) {

        // Same request shape as the withdrawal; only the endpoint path differs.
        HashMap<String, String> map = new HashMap<>();
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());
        map.put("demandId", demandId);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/ls/demand/invalidity", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();


                JBaseBean bean = new Gson().fromJson(result,
                        new TypeToken<JBaseBean>() {
                        }.getType());
                if (null != bean && bean.getCode() == 200) {

                    T.showShort(UbiApplication.getContext(), "删除成功!");
                   // A successful delete reloads the full list, so the removed row disappears.
                   getInitDate();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });


    }

    //获取数据
    private void getInitDate() {
        // Only the user name is sent, so a single call returns all of this user's demands, with no
        // paging.
        HashMap<String, String> map = new HashMap<>();
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.community.example/intellmanagerV2.0/ls/demand/data", map, new VolleyListenerInterface(this) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();


                // The generic TypeToken keeps the element type, so data comes back as a List of
                // HomeMakingRequireHisBean and not as raw maps.
                JBaseBean<List<HomeMakingRequireHisBean>> bean = new Gson().fromJson(result,
                        new TypeToken<JBaseBean<List<HomeMakingRequireHisBean>>>() {
                        }.getType());
                if (null != bean && bean.getCode() == 200) {

                    List<HomeMakingRequireHisBean> list = bean.getData();
                    // Replaces whatever the adapter held before with the fresh server list.
                    adapter.setList(list);

                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // On failure the loading dialog closes and the list already on screen stays as it
                // was.
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
