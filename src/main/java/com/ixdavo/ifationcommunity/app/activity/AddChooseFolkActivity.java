/*
 * Lets the user pick one entry from the recent call history and returns its getTheguy value to the
 * calling activity. onCreate sets up the header, with cancel on the left and done on the right,
 * and then requests the history. The success callback parses the reply, fills normal_list, sets
 * one false flag per entry in ischeck and builds a multi-select HistoryAdapter over them. Tapping
 * a row clears every flag and sets only that row's flag. The done button returns the first flagged
 * entry as the "sip" extra with RESULT_OK.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.HistoryAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.HistoryBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class AddChooseFolkActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;

    private HistoryAdapter adapter;

    private List<HistoryBean.CallParams> normal_list = new ArrayList<HistoryBean.CallParams>();

    private List list = null;
    /**
     * Maps list position to checked state; keys run from 0 to n-1, so each key equals its index
     * when the loops below walk it by index.
     */
    private SparseBooleanArray ischeck = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addchoosefolk);
        initTitle();
        invalidateAdapter();
    }

    private void initTitle() {
        findViewById(R.id.head_righ).setOnClickListener(this);
        // headBack and the other header fields are inherited, not declared in this class.
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBackimg = (ImageView) findViewById(R.id.head_backimg);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRightext = (TextView) findViewById(R.id.head_rightext);
        headBack.setVisibility(View.VISIBLE);
        headBackimg.setVisibility(View.GONE);
        headBacktext.setText("取消");
        headTitle.setText("最近通讯");
        headRightext.setText("完成");
        headBack.setOnClickListener(this);
    }

    private void invalidateAdapter() {
        UbiHttpPosts.getInstance().http_202(new OnResultListener() {
            @Override
            public void onCall(int resultCode, Object obj) {
                // The reply can arrive after the user has left; returning here keeps the callback
                // from touching the views of a destroyed activity.
                if (isDestroyed()) {
                    return;
                }

                try {
                    // The response body arrives as raw bytes and is decoded as UTF-8 before JSON
                    // parsing.
                    String reslut = new String((byte[]) obj, "utf-8");
                    System.out.println(reslut);
                    HistoryBean historyBean = GsonUtil.GsonToBean(reslut, HistoryBean.class);
                    normal_list.clear();
                    // If parsing gives null, normal_list stays cleared and the list shows no rows.
                    if (historyBean != null) {
                        normal_list = historyBean.getParams();
                    }

                    if (normal_list != null && normal_list.size() > 0) {
                        for (int i = 0; i < normal_list.size(); i++) {
                            ischeck.put(i, false);
                        }
                    }
                    listView = (ListView) findViewById(R.id.listview);
                    adapter = new HistoryAdapter(AddChooseFolkActivity.this, normal_list);
                    adapter.setMultiSelect(true);
                    adapter.setCheckArray(ischeck);
                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                            for (int i = 0; i < ischeck.size(); i++) {
                                ischeck.put(i, false);
                            }
                            // append on a key that already exists replaces its value, so with 3
                            // entries a tap on row 1 leaves {0:false, 1:true, 2:false}.
                            ischeck.append(position, true);
                            adapter.setCheckArray(ischeck);
                            adapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception ex) {
                    // A decoding or parsing failure is only printed, and no adapter is set if it
                    // happens before setAdapter.
                    ex.printStackTrace();
                }
            }
        }, new OnResultListener() {

            @Override
            public void onCall(int resultCode, Object obj) {
                // A failed request is only reported with a toast, and the list is not filled.
                Tools.showToast(AddChooseFolkActivity.this, "请求失败！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.head_righ:
                chooseFinish();
                break;
        }
    }

    private void chooseFinish() {
        for (int i = 0; i < ischeck.size(); i++) {
            // get returns false for a missing key, and the loop stops at the first checked entry,
            // so only one result is returned; with nothing checked the activity stays open.
            if (ischeck.get(i)) {
                HistoryBean.CallParams data = normal_list.get(i);
                System.out.println(data.getTheguy());
                Intent res = new Intent();
                res.putExtra("sip", data.getTheguy());
                setResult(RESULT_OK, res);
                AddChooseFolkActivity.this.finish();
                break;
            }
        }
    }
}
