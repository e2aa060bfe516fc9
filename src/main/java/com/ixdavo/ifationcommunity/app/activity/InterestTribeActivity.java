/*
 * Shows the InterestTribeBean entries for the current xqId. The user can join a tribe, switch xqId
 * through a bottom picker, or open the detail, message, my-posts and create screens. xqId starts
 * from the first NewMainActivity.loginParams entry in initTitle and is forwarded in every intent
 * that leaves this screen. Each list load and each join is a Volley form post that carries the
 * logged-in username as sysJyh. A reply with code 200 refreshes the adapter; other replies show a
 * short toast. An "update_mine_page" broadcast also reloads the list while the activity lives.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeCreateActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeDetailActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeMsgActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.activity.InterestTribeMyPostsActivity;
import com.ixdavo.ifationcommunity.app.activity.interesttribe.bean.InterestTribeBean;
import com.ixdavo.ifationcommunity.app.adapter.InterestTribeAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.MyItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.dialog.BottomNumberPickerDialog;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterestTribeActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView listView;
    private InterestTribeAdapter tribeAdapter;
    private ImageView iv_create_release;
    private String xqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_tribe);
        initTitle();
        initView();
        // initTitle must run first, because it sets xqId, which initListData sends as houseId.
        initData();
        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        registerBroadcastReceiver();
    }

    private void initView() {
        iv_create_release=(ImageView) findViewById(R.id.iv_create_release);
        listView=(RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new MyItemDecoration());
        // The adapter reports two kinds of taps back here. A detail tap opens the detail screen
        // with the bean serialized into a Bundle plus the current xqId. A join tap calls joinClub.
        tribeAdapter=new InterestTribeAdapter(this, new InterestTribeAdapter.OnClick() {
            @Override
            public void onDetailClick(InterestTribeBean bean) {
                //进入部落详情
                Intent intent=new Intent(InterestTribeActivity.this,InterestTribeDetailActivity.class);
                Bundle bundle=new Bundle();
                // putSerializable requires InterestTribeBean to be Serializable.
                bundle.putSerializable("bean",bean);
                intent.putExtras(bundle);
                intent.putExtra("xqId",xqId);
                InterestTribeActivity.this.startActivity(intent);
            }

            @Override
            public void onJoinClick(InterestTribeBean bean) {
                joinClub(bean);
            }
        });
        listView.setAdapter(tribeAdapter);
        iv_create_release.setOnClickListener(this);
    }

    /**
     * Posts the tribe's pkId with isOpen fixed at "1". On code 200 the whole list is fetched again
     * instead of updating one row, so the join state shown always comes from the server.
     */
    private void joinClub(InterestTribeBean bean) {
        HashMap<String ,String > params=new HashMap<>();
        params.put("pkId",""+bean.getPkId());
        params.put("isOpen","1");
        params.put("sysJyh",NewMainActivity.loginBean.getUsername());
        // Both callbacks below hide this loading dialog before doing anything else.
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://api.example/intellmanagerV2.0/tribe/add",params,new VolleyListenerInterface(this){
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<Object> baseBean=(JBaseBean<Object>)new Gson().fromJson(result,new TypeToken<JBaseBean<Object>>(){}.getType());
                // A null baseBean or any code other than 200 shows the failure toast and leaves
                // the list untouched.
                if (baseBean!=null&&baseBean.getCode()== 200){
                    //刷新
                    initListData();
                }else{
                    T.showShort(UbiApplication.getContext(),"加入部落失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(),"数据错误!");
                Tools.hideLoadingDialog();
            }
        });
    }

    private void initTitle() {
        this.headBack=(LinearLayout) findViewById(R.id.head_back);
        this.headBacktext=(TextView) findViewById(R.id.head_backtext);
        this.headRighimg=(ImageView)findViewById(R.id.head_righimg);
        this.headTitle=(TextView) findViewById(R.id.head_title);

        this.headBack.setVisibility(View.VISIBLE);
        this.headBacktext.setText(getString(R.string.app_door_back));
        this.headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterestTribeActivity.this.finish();
            }
        });

        this.headRighimg=(ImageView) findViewById(R.id.head_righimg);
        this.headRighimg.setImageResource(R.mipmap.jy_dongtai_dt_sy_2);
        this.headRighmsg=(ImageView)findViewById(R.id.head_righmsg);
        this.headRighmsg.setImageResource(R.mipmap.jy_dongtai_dt_sy_1);
        headRighmsg.setVisibility(View.VISIBLE);
        headRighimg.setVisibility(View.VISIBLE);
        // If loginParams is null or empty, get(0) throws; the catch then shows the fallback title
        // and xqId stays null. A non-null name also adds the drop-down icon that marks the title
        // as the picker trigger.
        try {
            if(NewMainActivity.loginParams.get(0).getXqname()!=null){
                this.headTitle.setText(NewMainActivity.loginParams.get(0).getXqname());
                xqId=""+ NewMainActivity.loginParams.get(0).getXqid();
                Drawable rightIcon = getResources().getDrawable(R.mipmap.selecticon);
                this.headTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            }
        }catch (Exception e){
            this.headTitle.setText("兴趣部落");
        }
        // The title stays clickable even in the fallback case; showPickDialog then does nothing
        // unless loginParams has entries.
        this.headTitle.setOnClickListener(this);
        this.headRighimg.setOnClickListener(this);
        this.headRighmsg.setOnClickListener(this);
    }

    private void initData() {
        initListData();
    }

    /**
     * Sends the current xqId as houseId. A code 200 reply with no data replaces the adapter
     * contents with an empty list, so rows from a previously selected xqId do not linger. Errors
     * keep the old rows and show a toast.
     */
    private void initListData() {
        HashMap<String ,String > params=new HashMap<>();
        params.put("houseId",xqId);
        params.put("sysJyh",NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://api.example/intellmanagerV2.0/tribe/list",params,new VolleyListenerInterface(this){
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<List<InterestTribeBean>> baseBean=(JBaseBean<List<InterestTribeBean>>)new Gson().fromJson(result,new TypeToken<JBaseBean<List<InterestTribeBean>>>(){}.getType());
                if (baseBean!=null&&baseBean.getCode()== 200){
                    //更新
                    if (baseBean.getData()!=null&&baseBean.getData().size()>0){
                        tribeAdapter.setData(baseBean.getData());
                    }else{
                        tribeAdapter.setData(new ArrayList<InterestTribeBean>());
                    }
                }else{
                    T.showShort(UbiApplication.getContext(),"初始化数据失败!");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(),"初始化数据失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * The picker lists names in loginParams order, so the chosen index maps straight back to the
     * same entry. For example, picking the second name uses loginParams.get(1) for both the title
     * and xqId.
     */
    private void showPickDialog() {
        if(NewMainActivity.loginParams!=null&&NewMainActivity.loginParams.size()>0){
            BottomNumberPickerDialog bottomNumberPickerDialog = new BottomNumberPickerDialog(InterestTribeActivity.this);
            List<String> list=new ArrayList<>();
            for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
                list.add(NewMainActivity.loginParams.get(i).getXqname());
            }
            bottomNumberPickerDialog.setDisplayedValues(list);
            bottomNumberPickerDialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog, int index, String value) {
                    // An entry with a null name is ignored, leaving the title, xqId and list
                    // unchanged.
                    if(NewMainActivity.loginParams.get(index).getXqname()!=null){
                        InterestTribeActivity.this.headTitle.setText(NewMainActivity.loginParams.get(index).getXqname());
                        xqId=""+ NewMainActivity.loginParams.get(index).getXqid();
                        //拉取新的部落数据
                        initListData();
                    }
                }
                @Override
                public void onCancelClick(DialogInterface dialog) {

                }
            });
            bottomNumberPickerDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // head_righimg opens the message screen and head_righmsg opens the my-posts screen. Every
        // target receives the current xqId, which is null if it was never set.
        switch(v.getId()){
            case R.id.head_title:
                showPickDialog();
                break;
            case R.id.head_righimg:
                intent=new Intent(this, InterestTribeMsgActivity.class);
                intent.putExtra("xqId",xqId);
                startActivity(intent);
                break;
            case R.id.head_righmsg:
                intent=new Intent(this, InterestTribeMyPostsActivity.class);
                intent.putExtra("xqId",xqId);
                startActivity(intent);
            break;
            case R.id.iv_create_release:
                //创建发布接口
                intent=new Intent(this, InterestTribeCreateActivity.class);
                intent.putExtra("xqId",xqId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Reloads the list for the current xqId on each "update_mine_page" broadcast. The filter
     * registered below admits only that action.
     */
    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "update_mine_page":
                    initListData();
                    break;
                default:
                    break;
            }
        }
    };

    public void registerBroadcastReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("update_mine_page");
        registerReceiver(mBroadcastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBroadcastReceiver is assigned when the activity is constructed, so this check passes
        // and the receiver registered in onCreate is removed here.
        if (mBroadcastReceiver!=null){
            unregisterReceiver(mBroadcastReceiver);
        }
    }
}
