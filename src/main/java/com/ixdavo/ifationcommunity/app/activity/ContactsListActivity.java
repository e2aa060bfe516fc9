/*
 * Shows the logged-in user's contacts as an expandable list of groups with child entries. The list
 * is first filled from a list cached in SharedPreferences under "contacts_key", then replaced by
 * the list fetched with a POST request. Tapping a child opens ContactsDetailsActivity.
 * Long-pressing a child asks for confirmation: types 1 and 2 are refused, and any other entry is
 * deleted through a second POST that reloads the list when it succeeds. The field listBean is
 * shared by the adapter, the click handlers and the delete path, and positions reported by the
 * list are used directly as indexes into it.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.ContactsExpandableAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.ContactsListBean;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mediastream.Log;

/**
 * 通讯录界面 包括搜索，添加联系人，删除联系人等
 */
public final class ContactsListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_search;
    private Button activity_country_filter_edit;
    /**
     * 展开列表
     */
    private ExpandableListView expandListView;

    private ContactsExpandableAdapter adapter;

    /**
     * Stays null until the cache or the server supplies a list, and each successful fetch replaces
     * it as a whole. The click, long-press and delete handlers all read from it by group and child
     * position.
     */
    private List<ContactsListBean> listBean = null;

    /**
     * 请求码
     */
    private static final int REQUEST_CODE = 1;

    /**
     * initView must run before httpPost, because the response callback calls adapter.setList and
     * the adapter is only created in initView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initView();
        initTitle();
        // 请求网络数据
        httpPost();
    }

    /**
     * 相关控件初始化
     */
    private void initView() {
        // 从SharedPreferences获取list
        listBean = (List<ContactsListBean>) SharedPreferencesUtil
                .readBinary(context, "contacts_key");
        expandListView = (ExpandableListView) findViewById(R.id.eListView);
        // 去掉group前面的indicator
        expandListView.setGroupIndicator(null);
        adapter = new ContactsExpandableAdapter(this);
        // 如果文件没有缓存，listBean就是空
        if (listBean != null) {
            // Giving the adapter the cached list lets contacts appear before the network reply
            // arrives. With no cache, the adapter keeps whatever list it starts with.
            adapter.setList(listBean);
        }
        expandListView.setAdapter(adapter);
        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // 以下是对子类项的点击
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                // The type decides which identifier goes to the details screen. For type 1 or 2 it
                // is the username of the child's first detail entry; for any other type, such as
                // 3, it is the child's own cardname.
                int type = listBean.get(groupPosition).getData().get(childPosition).getType();
                String cardName = type == 1 || type == 2
                        ? listBean.get(groupPosition).getData().get(childPosition).getDetail()
                                .get(0).getUsername()
                        : listBean.get(groupPosition).getData().get(childPosition).getCardname();
                Intent intent = new Intent(ContactsListActivity.this, ContactsDetailsActivity.class);
                intent.putExtra("cardname", cardName);
                intent.putExtra("type", type);
                intent.putExtra("name", listBean.get(groupPosition).getName());
                startActivityForResult(intent, REQUEST_CODE);
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
        // 给列表注册长按事件
        expandListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
                ExpandableListView elv = (ExpandableListView) parent;
                // The long-click position is a flat row index. getExpandableListPosition turns it
                // into a packed value, from which the group and child indexes are unpacked, and a
                // group header row unpacks to child -1.
                long packedPos = elv.getExpandableListPosition(position);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPos);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPos);
                Log.d("msg",
                        "groupPos>>" + groupPosition + ";childPos>>>" + childPosition + "packedPos>>>" + packedPos );
                //如果是按父类
                if (childPosition == -1) {
                    System.out.println("按父类：" + groupPosition);
                } else {//如果是按子类
                    System.out.println("按子类：" + groupPosition + "::" + childPosition);
                    showDelDialog(groupPosition, childPosition);
                }
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                return true;
            }
        });
    }

    /**
     * 标题栏及搜索控件初始化
     */
    private void initTitle() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        activity_country_filter_edit = (Button) findViewById(R.id.activity_country_filter_edit);
        activity_country_filter_edit.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRighimg = (ImageView) findViewById(R.id.head_righimg);
        headRigh = (LinearLayout) findViewById(R.id.head_righ);
        // The right-hand header button opens the add-contact screen through onClick.
        headRigh.setOnClickListener(this);
        headBack.setVisibility(View.VISIBLE);
        headBack.setOnClickListener(this);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("通讯录");
        headRighimg.setImageResource(R.mipmap.app_addicon);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The details screen and the add screen are both started with REQUEST_CODE, so RESULT_OK
        // from either one reloads the list.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // 更新UI，重新加载列表
            httpPost();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Both search controls fall through to the same branch and open the search screen.
        case R.id.activity_country_filter_edit:
        case R.id.rl_search:// 搜索按钮
            Intent searchIntent = new Intent(ContactsListActivity.this, SearchVillageActivity.class);
            startActivity(searchIntent);
            break;
        case R.id.head_back:
            finish();
            break;
        case R.id.head_righ:
            Intent intent = new Intent(this, AddContactsActivity.class);
            // This is started for a result so that a successful add reloads the contacts through
            // onActivityResult.
            startActivityForResult(intent, REQUEST_CODE);
            break;
        }
    }

    /**
     * 请求网络数据
     */
    private void httpPost() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("PV", "1");
        params.put("SEQ", "1001");
        params.put("CMD", "144");
        params.put("type", "1");
        // NewMainActivity.loginBean must already be set when this runs, since its username
        // identifies whose contacts are fetched.
        params.put("jyhid", NewMainActivity.loginBean.getUsername());
        VolleyUtil.RequestPost("https://www.community-service.example:8443/app_interface.php", params, new VolleyListenerInterface(context) {

            @Override
            public void onMySuccess(String result) {
                try {
                    // The reply must be a JSON object whose "params" member holds an array. That
                    // member is turned into text, parsed as a JSONArray and mapped to
                    // ContactsListBean objects. Any failure is caught and printed, which leaves
                    // listBean holding its earlier value.
                    JSONObject jsonObject = new JSONObject(result);
                    String strJson = jsonObject.get("params").toString();
                    JSONArray jsonArray = new JSONArray(strJson);
                    Log.d("ContactsListActivity", "strJson is >>>" + jsonArray.toString());
                    // 把后台传来的字符串转化为一个ContactsListBean的list
                    listBean = GsonUtil.jsonToList(jsonArray.toString(), ContactsListBean.class);
                    adapter.setList(listBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 如果有数据才刷新
                if (listBean != null && listBean.size() > 0) {
                    adapter.setList(listBean);
                    // 保存在缓存中
                    SharedPreferencesUtil.saveBinary(ContactsListActivity.this, "contacts_key", listBean);
                }

            }

            @Override
            public void onMyError(VolleyError error) {

            }

        });

    }

    /**
     * 删除子栏数据【弹出对话框，确定后，调用删除函数】
     * @param groupPos 组位置
     * @param childPos 子项位置
     */
    private void showDelDialog(final int groupPos, final int childPos) {
        // Confirming does not always delete. The type is checked only after the user presses OK:
        // type 1 and type 2 show a toast and send nothing, and every other type goes on to
        // delChild.
        new AlertDialog.Builder(this).setTitle("删除提示").setMessage(
                "您确定删除该联系人吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int type = listBean.get(groupPos).getData().get(childPos).getType();
                        if (type == 1) {
                            Tools.showToast(ContactsListActivity.this, "物业无法删除！");
                        } else if (type == 2) {
                            Tools.showToast(ContactsListActivity.this, "家人无法删除！");
                        } else {
                            delChild(groupPos, childPos);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

    /**
     * The entry to remove is identified by the type and cardname that listBean holds when this
     * runs, using the positions captured at the long press. The request goes through
     * HttpClientUtil rather than Volley.
     */
    private void delChild(final int groupPos, final int childPos) {

        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", 172);
        params.put("jyhhost", NewMainActivity.loginBean.getUsername());
        params.put("type", listBean.get(groupPos).getData().get(childPos).getType());
        params.put("cardname", listBean.get(groupPos).getData().get(childPos).getCardname());
        params.put("isblack", 0);
        params.put("circleenabled", 1);
        params.put("delete", 1);
        HttpClientUtil.post("https://www.community-service.example:8443/app_interface.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset.
                String result = new String(responseBody);
                try {
                    JSONObject jobj = new JSONObject(result);
                    // A "result" of 0 shows a success toast and refetches the whole list; any
                    // other value shows a failure toast. A body that is not JSON, or that lacks
                    // "result", only prints the exception.
                    if (jobj.getInt("result") == 0) {
                        Tools.showToast(ContactsListActivity.this, "删除成功！");
                        httpPost();
                    } else {
                        Tools.showToast(ContactsListActivity.this, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {

            }
        });
    }
}
