/*
 * Fetches the community list for the logged-in user with a form POST, turns each entry into a User
 * row tagged with an index letter for the sidebar, and hands the tapped entry back to the caller
 * as a RESULT_OK result. onCreate starts the request and binds the views and title bar. The
 * success callback parses the response into villageList and builds the rows from it. The search
 * button and the search row both open SearchVillageActivity.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.ChooseVillageAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.User;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageListBean;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.Sidebar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ChooseVillageActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "ChooseVillageActivity";
    private ListView listView;
    private RelativeLayout rl_search;
    private Button activity_country_filter_edit;
    private Sidebar sidebar;
    private ChooseVillageAdapter adapter;
    /**
     * Rows shown by the adapter. The field starts null and is only allocated once a non-empty list
     * arrives, which is why the success callback creates it before calling getContactList.
     */
    private ArrayList<User> contactList;
    private static final String KEY_CONTENT = "TestFragment:Content";
    private String mContent = "???";
    /**
     * Parsed server entries. The field stays null until a response parses, and list positions
     * index straight into it when a row is tapped.
     */
    private List<VillageListBean> villageList = null;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_village);
        // Restores mContent only when the saved bundle actually holds the key; otherwise the "???"
        // default remains.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }

        villageHttp();
        initView();
        initTitle();
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        listView = (ListView) findViewById(R.id.listview);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        activity_country_filter_edit = (Button) findViewById(R.id.activity_country_filter_edit);
        activity_country_filter_edit.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        sidebar = (Sidebar) findViewById(R.id.sidebar);
        sidebar.setListView(listView, 2);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The head* view fields are declared outside this class and are bound here from the shared
        // title bar in the layout.
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRightext = (TextView) findViewById(R.id.head_rightext);

        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("选择小区");
        headRightext.setText("深圳");
        headRighimg.setImageResource(R.mipmap.app_village_address);
    }


    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
    }


    /**
     * 由小区列表生成联系人列表
     */
    private void getContactList() {
        // Clearing first keeps a repeated call from appending duplicate rows.
        contactList.clear();

        // Rows are built in villageList order, so adapter position N matches villageList index N;
        // the click handler relies on that.
        for (int i = 0; i < villageList.size(); i++) {
            User user = new User();
            user.setUserName(villageList.get(i).getName());
            user.setNick((villageList.get(i).getName()));
            String nick = !TextUtils.isEmpty(user.getNick()) ? user.getNick() : user.getUsername();
            // The index letter is the first character of the uppercased pinyin of the name. For
            // example, if Tools.getPinYin returns "shenzhen", the header is "S". Nick and username
            // hold the same name here, so the fallback yields the same text.
            user.setHeader(String.valueOf(Tools.getPinYin(nick).toUpperCase().charAt(0)));
            contactList.add(user);

        }

        // A new adapter and click listener are installed on every load, replacing any earlier
        // ones.
        adapter = new ChooseVillageAdapter(this, R.layout.item_list_choosevillage, contactList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped entry's name, administrator and xqid are returned under these extra
                // keys, and the screen then closes.
                intent.putExtra("name", villageList.get(position).getName());
                intent.putExtra("administrator", villageList.get(position).getAdministrator());
                intent.putExtra("xqid", villageList.get(position).getXqid());
                setResult(RESULT_OK,intent);
                finish();
            }

        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                this.finish();
                break;
            case R.id.activity_country_filter_edit:
            // The search button and the search row share one action. The search screen is started
            // without a request code, so it returns no result to this screen.
            case R.id.rl_search:
                Intent intent = new Intent(this, SearchVillageActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void villageHttp() {
        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", 154);
        // jyhid is the user name from the static NewMainActivity.loginBean, so that field must
        // already be filled when this screen opens.
        params.put("jyhid", NewMainActivity.loginBean.getUsername());

        // Both callbacks hide this loading dialog.
        Tools.showLoadingDialog(this);

        HttpClientUtil.post("https://www.community-app.example:8443/service_interface.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Tools.hideLoadingDialog();
                String strJson = null;
                JSONArray myJsonArray = null;
                try {
                    strJson = new String(responseBody, "utf-8");
                    JSONObject jo = new JSONObject(strJson);
                    // The response is a JSON object whose "Detail" value holds the entry array. It
                    // is re-serialized and mapped by GsonUtil into VillageListBean objects.
                    myJsonArray = new JSONArray(jo.get("Detail").toString());
                    Log.d(TAG, "strJson is >>>" + strJson);
                    villageList = GsonUtil.jsonToList(myJsonArray.toString(), VillageListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ChooseVillageActivity.this, "获取小区列表失败", Toast.LENGTH_SHORT).show();
                }

                // A missing or empty list leaves the screen without an adapter.
                if (villageList != null && villageList.size() > 0) {
                    contactList = new ArrayList<User>();
                    getContactList();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a transport failure the dialog is hidden and the error is logged; no message
                // is shown to the user.
                Tools.hideLoadingDialog();
                Log.d(TAG, "erron:" + error);
            }
        });
    }
}
