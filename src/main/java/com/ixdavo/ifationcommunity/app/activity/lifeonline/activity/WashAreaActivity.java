/*
 * Lists merchants for genreId "5", filtered by the intent's "xqId" when it is given, and shows
 * them through HomeMakingAdapter. Tapping an item opens WashAreaDetailActivity with that bean
 * serialized under "beanData", and the phone action opens KeyBoardActivity with the item's number
 * as callNum. The list is fetched once in onCreate; a failed or non-200 reply leaves it as it was,
 * with no message shown.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.HomeMakingAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.HomeMakingBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;

public class WashAreaActivity extends BaseActivity implements View.OnClickListener {
    private HomeMakingAdapter adapter;
    private RecyclerView mRecycleView;
    /**
     * Optional filter from the intent; null when absent, and then it is left out of the request.
     */
    private String xqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_main);
        initView();
        try{
            // Read before initData because the request built there uses it; getStringExtra yields
            // null rather than throwing when the extra is missing.
            xqId = getIntent().getStringExtra("xqId");
        }catch (Exception e){

        }

        initData();

    }

    private void initView() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("洗衣");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecycleView = (RecyclerView) findViewById(R.id.ry_express_main);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycleView.setLayoutManager(manager);
    }

    private void initData() {
        // The adapter is created before the request because the success callback passes the list
        // to it.
        initAdapter();
        getInitData();
    }
    private void initAdapter() {
        adapter = new HomeMakingAdapter(WashAreaActivity.this, new HomeMakingAdapter.OnItemClick() {
            @Override
            public void onItemClick(HomeMakingBean bean) {
                Intent intent = new Intent(WashAreaActivity.this, WashAreaDetailActivity.class);
                Bundle bundle = new Bundle();
                // The whole bean is handed over as a Serializable, so the detail screen gets the
                // row's data without another list request.
                bundle.putSerializable("beanData", bean);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onPhoneCall(String phoneNum) {
                // The number from the tapped row goes to the in-app keypad screen as callNum.
                Intent callIntent = new Intent(WashAreaActivity.this, KeyBoardActivity.class).setFlags(1);
                callIntent.putExtra("callNum", phoneNum);
                startActivity(callIntent);
            }
        });
        mRecycleView.setAdapter(adapter);
    }


    private void getInitData() {
        HashMap<String, String> params = new HashMap<>();
        // Without an xqId the filter key is not sent at all, rather than sent empty.
        if(this.xqId!=null){
            params.put("xqId", this.xqId);
        }
        // The genre id is fixed, so this screen only ever asks for that one genre.
        params.put("genreId", "5");

        Tools.showLoadingDialog(this);

        VolleyUtil.RequestPost("https://api.community.example/intellmanagerV2.0/ls/merchant/list", params, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // The TypeToken names List<HomeMakingBean> so that Gson builds typed list items,
                // which the cast below relies on.
                JBaseBean info = gson.fromJson(result, new TypeToken<JBaseBean<List<HomeMakingBean>>>() {}.getType());
                if (info != null && info.getCode() == 200) {
                    List<HomeMakingBean> datas = (List<HomeMakingBean>) info.getData();
                    // The whole list is handed to the adapter at once. A non-200 code skips this
                    // and leaves the previous list, which is empty on first load.
                    adapter.setData(datas);
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                // A network error only closes the loading dialog; nothing is shown to the user.
                Tools.hideLoadingDialog();
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rightext:
                break;
        }
    }
}
