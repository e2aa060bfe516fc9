/*
 * Builds a contact card, either new or edited, and sends it to the community server. The card
 * holds phone rows, neighbour rows (a village name plus a house number), a group and a remark.
 * onCreate wires the views and builds the group popup. It then starts the asynchronous
 * village-list request and prefills rows from an edited card ("bean" extra), from a preset string
 * array, and later from scanned QR codes. On submit, getData reads the tracked rows into
 * detailList. If the remark is empty, http_nickname fetches a name first, and then http_add posts
 * the card. The rows, villageList, type, cardname and isAdd are shared between these steps.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.AddContactsAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.ContactsListBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.QRCodeBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.UploadContactBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.VillageListBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.util.GsonUtil;
import com.ixdavo.ifationcommunity.util.PermissionHelper;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.util.http.HttpClientUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddContactsActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = AddContactsActivity.class.getSimpleName();

    /**
     * These lists hold the inflated rows in the same order as the children of phoneListView and
     * homeListView. getData reads rows from these lists rather than from the layouts, so
     * removeView and clearData must keep the two in step.
     */
    private List<View> viewPhone = new ArrayList<>();
    private List<View> viewHome = new ArrayList<>();
    private LinearLayout phoneListView, homeListView;

    private TextView tvSetname;
    private EditText etRemark;

    /**
     * popupWindow is built once in chooseGroup; villagePopupWindow is rebuilt on each
     * chooseVillage call.
     */
    private ChooseVillagePopupWindow popupWindow, villagePopupWindow = null;
    /**
     * The index into this array is the group choice: index 0 maps to type 3 and index 1 to type 4,
     * in chooseGroup, eidtContacts and clearData.
     */
    private String[] itemNames = {"好友", "好邻居"};

    /**
     * getData rebuilds this list on every submit; http_nickname reads its first entry.
     */
    private List<UploadContactBean.UploadContactParams.UploadContactDetail> detailList = null;
    /**
     * Stays null until the villageHttp response parses, so addItemView, getData and chooseVillage
     * each check for null before use.
     */
    private List<VillageListBean> villageList = null;

    /**
     * The default of 3 matches itemNames[0], which initTitle shows as the initial group label.
     */
    private int type = 3;
    private String cardname = null;

    /**
     * Non-null only when editing an existing card. It switches the command sent, adds the old_*
     * parameters and changes what a successful submit does.
     */
    private ContactsListBean.ContactsDataBean dataBean = null;
    private AddContactsAdapter phoneAdapter, homeAdapter;

    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initList must run before eidtContacts and getIntentData because addItemView needs
        // phoneListView and homeListView. initTitle must run before them because they overwrite
        // tvSetname and etRemark. villageHttp only starts a request, so rows prefilled here are
        // built while villageList is still null.
        setContentView(R.layout.activity_addcontacts);
        initTitle();
        initList();
        chooseGroup();
        villageHttp();
        eidtContacts();
        getIntentData();
    }


    private void initTitle() {
        findViewById(R.id.ll_scan).setOnClickListener(this);

        findViewById(R.id.choose_group).setOnClickListener(this);
        findViewById(R.id.head_righ).setOnClickListener(this);
        tvSetname = (TextView) findViewById(R.id.tv_setname);
        etRemark = (EditText) findViewById(R.id.et_remark);
        headBack = (LinearLayout) findViewById(R.id.head_back);

        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRightext = (TextView) findViewById(R.id.head_rightext);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("添加联系人");
        headRightext.setText("完成");
        headBack.setOnClickListener(this);

        // Matches the default type 3 until a card or the group popup changes it.
        tvSetname.setText(itemNames[0]);
    }

    /**
     * Rebuilds the form from the card passed in the "bean" extra. Detail type 1 becomes a phone
     * row, and type 2 becomes a neighbour row with xqname as the village label and show_name in
     * the number field. Details of any other type are skipped.
     */
    private void eidtContacts() {
        dataBean = (ContactsListBean.ContactsDataBean) getIntent().getSerializableExtra("bean");
        if (dataBean != null) {

            if (dataBean.getDetail() != null && dataBean.getDetail().size() > 0) {
                ContactsListBean.ContactsDataBean.ContactsDetailBean detailBean;
                for (int i = 0; i < dataBean.getDetail().size(); i++) {
                    detailBean = dataBean.getDetail().get(i);
                    if (detailBean.getType() == 1) {
                        addItemView(phoneListView, "1", detailBean.getPhone(), "");
                    } else if (detailBean.getType() == 2) {
                        addItemView(homeListView, "2", detailBean.getXqname(), detailBean.getShow_name());
                    }
                }
            }

            // For a card type other than 3 or 4, the label keeps its default, but type is still
            // copied from the card below.
            if (dataBean.getType() == 3)
                tvSetname.setText(itemNames[0]);
            else if (dataBean.getType() == 4)
                tvSetname.setText(itemNames[1]);

            if (dataBean.getCardname() != null && !"".equals(dataBean.getCardname())) {
                etRemark.setText(dataBean.getCardname());
            }

            type = dataBean.getType();
        }
    }

    private void initList() {
        phoneListView = (LinearLayout) findViewById(R.id.phone_list);
        homeListView = (LinearLayout) findViewById(R.id.home_list);

        findViewById(R.id.add_phone).setOnClickListener(this);
        findViewById(R.id.add_home).setOnClickListener(this);
    }

    /**
     * A type of "1" means the phone list; anything else means the home list. Removing the row from
     * its tracking list keeps deleted rows out of the next submit.
     */
    private void removeView(LinearLayout layout, View view, String type) {
        layout.removeView(view);
        if (type.equals("1"))
            viewPhone.remove(view);
        else
            viewHome.remove(view);
    }

    /**
     * Inflates one row, appends it to the layout and records it in the matching list. For a type
     * other than "1", the third argument is shown as the village name and the fourth goes into the
     * number field. For example, addItemView(homeListView,"2","","") after the villages have
     * loaded labels the row with villageList.get(0).getName().
     */
    private void addItemView(final LinearLayout layout, final String type, String phone, String village) {
        final View view;
        if (type.equals("1")) {
            // phone number row
            view = LayoutInflater.from(this).inflate(R.layout.item_list_addcontacts, null);
            ((EditText) view.findViewById(R.id.item_phone)).setText(phone);
        } else {
            // neighbour row: village name plus house number
            view = LayoutInflater.from(this).inflate(R.layout.item_list_addcontactshome, null);
            // Declared final so the row's own click listener can write the chosen village into
            // this label.
            final TextView text = (TextView) view.findViewById(R.id.tv_village);
            text.setText(phone);
            ((EditText) view.findViewById(R.id.item_phone)).setText(village);
            // Only an empty label is defaulted, so names from a card or a QR code are kept even if
            // they are not in villageList.
            if (villageList != null && villageList.size() > 0 && "".equals(phone)) {
                text.setText(villageList.get(0).getName());
            }

            view.findViewById(R.id.choose_village).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    chooseVillage(text);
                }
            });
        }

        // The delete icon carries its own row as a tag, so the handler removes exactly that row
        // and not another one.
        ImageView iv = (ImageView) view.findViewById(R.id.item_del);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin taken from R.dimen.line separates the stacked rows.
        lp.setMargins(0, (int) getResources().getDimension(R.dimen.line), 0, 0);

        // Adding the row to the layout and to the list in the same call keeps both in the same
        // order for getData.
        layout.addView(view, lp);
        if (type.equals("1"))
            viewPhone.add(view);
        else
            viewHome.add(view);

        iv.setTag(view);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeView(layout, (View) v.getTag(), type);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_home:
                addItemView(homeListView,"2","","");
                break;
            case R.id.add_phone:
                addItemView(phoneListView,"1","","");
                break;
            case R.id.choose_group:
                // popupWindow is built in onCreate by chooseGroup, so this check only matters if
                // that step is skipped.
                if (popupWindow != null)
                    popupWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0, 0);
                break;
            case R.id.head_back:
                // isAdd becomes true after a new card is saved, so the caller gets RESULT_OK when
                // the user leaves.
                if (isAdd)
                    setResult(RESULT_OK);
                finish();
                break;
            case R.id.head_righ:
                getData();
                break;

            case R.id.ll_scan:
                // The scanner starts only when PermissionHelper reports that camera permission is
                // available; otherwise this tap does nothing here.
                if(PermissionHelper.getInstance().getCameraPermission(this))
                    startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // scanned QR code content
            if (resultCode == RESULT_OK) {
                // The scanner returns its text under "codedContent", which is parsed below as
                // QRCodeBean JSON.
                String str = data.getStringExtra("codedContent");

                Gson gson = new Gson();
                // This local Type shadows the group field type, but only inside this block.
                Type type = new TypeToken<QRCodeBean>() {
                }.getType();

                QRCodeBean bean;
                // Malformed or null content returns without adding any rows, and gives the user no
                // message.
                try {
                    bean = gson.fromJson(str, type);
                    if (bean == null) {
                        return;
                    }
                } catch (Exception e) {
                    return;
                }

                resultQRcode(bean);
            }

        }

    }


    /**
     * Appends rows from a scanned code without clearing the existing ones. A non-empty phone adds
     * one phone row, and each entry in getBeans adds a neighbour row with xqname as its label and
     * ubicellgroupid in its number field.
     */
    private void resultQRcode(QRCodeBean bean) {
        // add phone number
        if (bean.getPhone() != null && !"".equals(bean.getPhone())) {
            addItemView(phoneListView, "1", bean.getPhone(), "");
        }

        // add villages
        if (bean.getBeans() != null && bean.getBeans().size() > 0) {
            for (int i = 0; i < bean.getBeans().size(); i++) {
                Log.d(TAG, "bean.getBeans().get(i).getUbicellgroupid()>>>" + bean.getBeans().get(i).getUbicellgroupid());
                addItemView(homeListView, "2", bean.getBeans().get(i).getXqname(), bean.getBeans().get(i).getUbicellgroupid());
            }
        }
    }

    /**
     * Rebuilds detailList from the rows currently on screen, then hands off to finishAddContacts.
     */
    private void getData() {
        if (detailList != null && detailList.size() > 0) {
            detailList.clear();detailList = null;
        }
        detailList = new ArrayList<>();
        String phone,village;
        EditText editText;
        TextView textView;
        if (viewPhone.size() > 0) {
            for (int i = 0; i < viewPhone.size(); i++) {
                editText = (EditText) viewPhone.get(i).findViewById(R.id.item_phone);
                phone = editText.getText().toString();
                // Phone rows left blank are skipped and do not count as data.
                if (phone.length() != 0) {
                    UploadContactBean.UploadContactParams.UploadContactDetail bean = new UploadContactBean.UploadContactParams.UploadContactDetail();
                    bean.setContact(phone);
                    bean.setType(1);
                    detailList.add(bean);
                }
            }
        }

        if (viewHome.size() > 0) {
            for (int i = 0; i < viewHome.size(); i++) {
                editText = (EditText) viewHome.get(i).findViewById(R.id.item_phone);
                textView = (TextView) viewHome.get(i).findViewById(R.id.tv_village);
                // For neighbour rows, phone holds the house number typed next to the village
                // label.
                phone = editText.getText().toString();
                village = textView.getText().toString();
                // Both the label and the number must be non-empty; otherwise the row is dropped
                // without a message.
                if (phone.length() != 0 && village.length() != 0) {
                    UploadContactBean.UploadContactParams.UploadContactDetail bean = new UploadContactBean.UploadContactParams.UploadContactDetail();
                    bean.setContact(phone);
                    bean.setType(2);
                    // For example, village "A" with xqid 12 and number "301" gives the remark
                    // "A-301" and the housecall "12_301".
                    bean.setRemark(village+"-"+phone);

                    if (villageList != null) {
                        // If several villages share a name, the last match sets housecall. If none
                        // matches, or villageList is still null, housecall is left unset.
                        for (VillageListBean villageBean : villageList) {
                            if (villageBean.getName().equals(village)) {
                                bean.setHousecall(villageBean.getXqid() + "_" + phone);
                            }
                        }
                    }
                    detailList.add(bean);
                }
            }
        }

        finishAddContacts();
    }

    /**
     * With no usable rows, only a toast is shown and nothing is sent. With an empty remark, the
     * nickname lookup runs first and calls http_add itself, hence the early return.
     */
    private void finishAddContacts() {
        if (detailList != null && detailList.size() > 0) {

            cardname = etRemark.getText().toString();
            if (cardname.length() == 0) {
                http_nickname();
                return;
            }
            http_add();
        } else {
            Tools.showToast(this, "请添加数据！");
        }
    }

    /**
     * Looks up a nickname for the first detail's contact, uppercased and then trimmed, so " ab12"
     * is sent as "AB12".
     */
    private void http_nickname() {
        UbiHttpPosts.getInstance().http_152(detailList.get(0).getContact().toUpperCase(Locale.US).trim(), new OnResultListener() {

            @Override
            public void onCall(int code, Object request) {
                // cardname is "" on entry, because finishAddContacts read an empty remark. A
                // JSONException therefore leaves it empty, and the fallback below applies.
                if (code == 0) {
                    try {
                        JSONObject result = (JSONObject) request;
                        cardname = result.getString("nickname");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (cardname == null || cardname.equals("")) {
                        // A missing or empty nickname falls back to the normalised contact itself.
                        cardname = detailList.get(0).getContact().toUpperCase(Locale.US).trim();
                    }
                } else {
                    cardname = detailList.get(0).getContact().toUpperCase(Locale.US).trim();
                }
                // The chosen name is written back into the remark field so the user sees what was
                // saved.
                etRemark.setText(cardname);
                http_add();
            }
        });
    }


    private void http_add() {
        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        // Command 172 is used when editing a card and 146 when adding a new one.
        if (dataBean != null) {
            params.put("CMD", 172);
        } else {
            params.put("CMD", 146);
        }
        params.put("ino", 1);
        // The account name comes from the static NewMainActivity.loginBean, which must be set
        // before this screen submits.
        params.put("jyhhost", NewMainActivity.loginBean.getUsername());
        params.put("type", type);
        params.put("cardname", cardname);
        params.put("isblack", 0);
        params.put("circleenabled", 1);
        params.put("delete", 0);
        // Detail is sent as a JSON array built from the UploadContactDetail objects in detailList.
        params.put("Detail", new Gson().toJson(detailList));

        if (dataBean != null) {
            // When editing, the card's values from before this edit are sent alongside the new
            // type and cardname.
            params.put("old_cardname", dataBean.getCardname());
            params.put("old_type", dataBean.getType());
        }

        Log.d(TAG, "finishAddContacts >>>>" + params.toString());
        Tools.showLoadingDialog(this);
        HttpClientUtil.post("https://community.example:8443/community_interface.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                Tools.hideLoadingDialog();
                try {
                    String strJson = new String(arg2, "utf-8");
                    JSONObject jsonObj = new JSONObject(strJson);
                    int res = jsonObj.getInt("result");
                    // On result 0, an edit returns the new type and cardname to the caller and
                    // closes the screen. A new card clears the form so another can be added.
                    if (res == 0) {
                        Tools.showToast(AddContactsActivity.this, "添加成功！");

                        if (dataBean != null) {
                            Intent intent = new Intent();
                            intent.putExtra("type", type);
                            intent.putExtra("cardname", cardname);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else
                            clearData();
                    } else if(res == -1){
                        Tools.showToast(AddContactsActivity.this, "组名已存在！");
                    } else if(res == -2){
                        // For result -2, the toast includes the wrongcode value taken from the
                        // response.
                        Tools.showToast(AddContactsActivity.this, "用户"+jsonObj.getString("wrongcode")+"不存在");
                    } else {
                        Tools.showToast(AddContactsActivity.this, "添加失败！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.showToast(AddContactsActivity.this, "添加异常！");
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Tools.hideLoadingDialog();
                Tools.showToast(AddContactsActivity.this, "添加异常！");
            }
        });
    }

    /**
     * Set by clearData after a successful new card and read by both back paths.
     */
    private boolean isAdd;

    /**
     * Resets the form to its initial state: no rows, an empty remark, the first group label and
     * type 3. It also records that a card was added. The reset runs through runOnUiThread because
     * it touches views.
     */
    private void clearData() {
        isAdd = true;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (viewPhone != null && viewPhone.size() > 0) {
                    viewPhone.clear();
                    phoneListView.removeAllViews();
                }
                if (viewHome != null && viewHome.size() > 0) {
                    viewHome.clear();
                    homeListView.removeAllViews();
                }

                etRemark.setText("");

                tvSetname.setText(itemNames[0]);
                type = 3;
            }
        });

    }


    /**
     * Feeds itemNames to the popup as maps keyed "name". Position 0 selects type 3 and any other
     * position type 4, and the popup closes after a choice.
     */
    private void chooseGroup() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        for (int i = 0; i < itemNames.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", itemNames[i]);
            data.add(map);
        }

        popupWindow = new ChooseVillagePopupWindow(this,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                            long arg3) {
                        tvSetname.setText(itemNames[arg2]);

                        if (arg2 == 0)
                            type = 3;
                        else
                            type = 4;

                        if (popupWindow != null && popupWindow.isShowing())
                            popupWindow.dismiss();
                    }
                }, data, false);
    }

    /**
     * Requests the villages for the current account (command 154) and parses the "Detail" array
     * into villageList.
     */
    private void villageHttp() {
        RequestParams params = new RequestParams();
        params.put("PV", 1);
        params.put("SEQ", 1001);
        params.put("CMD", 154);
        params.put("jyhid", NewMainActivity.loginBean.getUsername());

        HttpClientUtil.post("https://community.example:8443/community_interface.php", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                String strJson;
                try {
                    strJson = new String(arg2, "utf-8");
                    JSONObject json = new JSONObject(strJson);
                    JSONArray array = new JSONArray(json.get("Detail").toString());
                    Log.d(TAG, "strJson is >>>" + strJson);
                    // If the response fails or does not parse, villageList stays null.
                    // chooseVillage then shows nothing, new rows get no default name and getData
                    // sets no housecall.
                    villageList = GsonUtil.jsonToList(array.toString(),
                            VillageListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                Log.d(TAG, "erron:" + arg3);
            }
        });
    }


    /**
     * Does nothing while villageList is null. Otherwise it builds a fresh popup of village names
     * each time, and a pick writes that name into the given row's label.
     */
    private void chooseVillage(final TextView text){
        if (villageList == null) {
            return;
        }
        List<Map<String, String>> data_list = new ArrayList<Map<String, String>>();

        Map<String, String> map;

        for (int i = 0; i < villageList.size(); i++) {
            map = new HashMap<>();
            map.put("name", villageList.get(i).getName());
            data_list.add(map);
        }

        villagePopupWindow = new ChooseVillagePopupWindow(this,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                            long arg3) {
                        // pos indexes villageList directly because data_list was built from it in
                        // the same order.
                        text.setText(villageList.get(pos).getName());

                        if (villagePopupWindow != null && villagePopupWindow.isShowing())
                            villagePopupWindow.dismiss();
                    }
                }, data_list, false);

        if (villagePopupWindow != null)
            villagePopupWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK if a card was added, then finishes. In both cases the event still
        // goes on to super.onKeyDown.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isAdd) {
                setResult(RESULT_OK);
                finish();
            } else
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Prefills from the "AddContactData" string array. Entry 0 becomes the remark, and if it is
     * null or empty, entry 1 is used instead. A non-empty entry 1 also adds a phone row. Reading
     * index 1 needs the array to hold at least two entries.
     */
    private void getIntentData(){
        // optional preset data: [0] remark, [1] phone number
        String[] bundle ;
        bundle = getIntent().getStringArrayExtra("AddContactData");

        if(bundle != null){
            if(bundle[0] != null && !bundle[0].equals("")){
                etRemark.setText(bundle[0]);
            }else {
                // For example, {"", "5551234"} sets the remark to "5551234" and adds a phone row
                // with the same number.
                etRemark.setText(bundle[1]);
            }

            if(bundle[1] != null && !bundle[1].equals("")){
                addItemView(phoneListView,"1",bundle[1],"");
            }

        }
    }

}
