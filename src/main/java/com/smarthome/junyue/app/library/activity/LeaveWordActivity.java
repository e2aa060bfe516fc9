/*
 * Lists downloadable leave-word messages for one device and opens a tapped entry in
 * WebPlayActivity. On creation it asks DongSDKProxy for the device's download URLs. The list
 * itself arrives later through setList. The static instance field gives other code a reference to
 * the live activity.
 */
package com.smarthome.junyue.app.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsatra.dongsdk.DongSDKProxy;
import com.melsatra.jnisdk.InfoDownloadUrl;
import com.smarthome.junyue.app.library.R;
import com.smarthome.junyue.app.library.adapter.LeaveWordAdapter;

import java.util.List;

public class LeaveWordActivity extends Activity{
    private ListView listView;
    private LeaveWordAdapter adapter;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null when no activity is live and callers
     * must check it before calling setList.
     */
    public static LeaveWordActivity instance;
    private static final String TAG="LeaveWordActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_word);
        instance=this;

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }

    /**
     * 初始化视图
     */
    private void initView(){
        //求一下文件列表
        int deviceId=getIntent().getIntExtra("deviceid",0);
        // A missing extra defaults to 0, and 0 skips the request.
        if(deviceId!=0) {
            // The request's return value is only logged; the list reaches the adapter through
            // setList.
            Log.i(TAG, "initView: =========="+DongSDKProxy.requestGetDownloadUrls(deviceId));
        }

        findViewById(R.id.back_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView)findViewById(R.id.list_view);
        adapter = new LeaveWordAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current list; its url and deviceName go to
                // WebPlayActivity under "url" and "name".
                InfoDownloadUrl  url=adapter.getItem(i);
                Intent intent=new Intent(LeaveWordActivity.this, WebPlayActivity.class);
                intent.putExtra("url",url.url);
                intent.putExtra("name",url.deviceName);
                LeaveWordActivity.this.startActivity(intent);
            }
        });
    }

    public void setList(List<InfoDownloadUrl> lis){
        // A null or empty list is ignored, so the previous entries stay shown rather than being
        // cleared.
        if(lis!=null&&lis.size()>0)
            adapter.setList(lis);
    }
}
