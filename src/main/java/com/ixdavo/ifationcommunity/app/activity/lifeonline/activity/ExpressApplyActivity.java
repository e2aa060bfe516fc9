/*
 * Collects and submits a small express delivery request. On open it loads the user's delivery
 * addresses and shows the first one marked default, then loads the goods offered for the community
 * xqId along with shopId and the minimum delivery price. Ticking goods writes their names into the
 * detail field; the picture grid keeps a trailing null entry as its add cell, which opens the
 * media picker. The address chooser returns through request 100 and can replace both the address
 * text and xqId. Submitting builds the form parameters, requires detail text and the agreement
 * box, uploads the pictures with the parameters, and closes with RESULT_OK on code 200.
 */
package com.ixdavo.ifationcommunity.app.activity.lifeonline.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.BaseActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.adapter.ExpressTypeItemAdapter;
import com.ixdavo.ifationcommunity.app.activity.lifeonline.bean.ExpressTypeItemBean;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.comunication.bean.PersonalBean;
import com.ixdavo.ifationcommunity.app.entity.AddressBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.SharedPreferencesUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressApplyActivity extends BaseActivity implements View.OnClickListener {

    private EditText mDtail;
    private GridView mAddPicture;
    private RepairApplyAdapter applyAdapter;
    private RecyclerView mRecycleView;
    private TextView mAddress;
    private ImageView mChooseAddress;
    private TextView mLowLine;
    private CheckBox mCheckDeal;
    private TextView mReadDeal;
    private Button mSave;
    /**
     * Picked media URIs, always ending with one null entry that the grid shows as the add-picture
     * cell.
     */
    private List<Uri> mSelected;
    private List<AddressBean> addressBeans = new ArrayList<>();
    private ExpressTypeItemAdapter adapter;
    /**
     * Community id used to load the goods and sent with the request; set from the login data and
     * possibly replaced by the address chooser.
     */
    private String xqId;
    /**
     * Shop id from the goods reply; it stays null until that reply arrives, and then it is left
     * out of the request.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_apply);
        initView();
        initData();
    }

    private void initView() {
        headBack = findViewById(R.id.head_back);
        headBacktext = findViewById(R.id.head_backtext);
        headTitle = findViewById(R.id.head_title);

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("小件速送");
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mDtail = findViewById(R.id.ed_detail);
        mAddPicture = findViewById(R.id.gv_add_picture);
        mRecycleView = findViewById(R.id.ry_services_list);
        mAddress = findViewById(R.id.tv_unit_name);
        mChooseAddress = findViewById(R.id.iv_choose_unit);
        mLowLine = findViewById(R.id.tv_apply_low_money);
        mCheckDeal = findViewById(R.id.cb_read_word);
        mReadDeal = findViewById(R.id.tv_read_deal);
        mSave = findViewById(R.id.btn_save);
        mChooseAddress.setOnClickListener(this);
        mSave.setOnClickListener(this);
        initPictureChoose();
        initRecycleView();
    }

    private void initRecycleView() {
        // The goods are laid out three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecycleView.setLayoutManager(gridLayoutManager);
        adapter = new ExpressTypeItemAdapter(new ExpressTypeItemAdapter.OnChooseItem() {
            @Override
            public void onChooseItem() {
                //选择的速送商品展示在描述中
                String itemDate = "";
                // Every tick rebuilds the text from all checked goods and overwrites whatever the
                // user typed; checking two goods named A and B gives "A;B;".
                List<ExpressTypeItemBean.GoodsItem> dataList = adapter.getData();
                for (ExpressTypeItemBean.GoodsItem item : dataList) {
                    if (item.isCheck()) {
                        itemDate += item.getGoodsName() + ";";
                    }
                }
                mDtail.setText(itemDate);
            }
        });
        mRecycleView.setAdapter(adapter);
    }


    private void initPictureChoose() {
        mSelected = new ArrayList<>();
        mSelected.add(null);
        // Starts with only the null entry, so the grid first shows just the add cell.
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        mAddPicture.setAdapter(applyAdapter);
        mAddPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the null add slot, opens the picker; with two pictures
                // chosen the list has three entries and only position 2 reacts.
                if (position == mSelected.size() - 1) {
                    Matisse.from(ExpressApplyActivity.this)
                            .choose(MimeType.allOf())//所有类型
                            .countable(true)
                            .maxSelectable(5)//最多可选5个
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .theme(R.style.MatisseStyle)//自定义样式
                            .imageEngine(new GlideEngine())
                            .forResult(2);
                }
            }
        });
    }

    private void initData() {
        // Loading addresses does not need xqId, but initItem does, so xqId is assigned between the
        // two calls.
        initAddress();
        // The community id comes from the first entry of the login params, so the login data must
        // already be loaded and hold at least one entry.
        xqId = NewMainActivity.loginBean.getParams().get(0).getXqid() + "";
        initItem();
    }

    //获取地址
    private void initAddress() {
        Map<String, String> params = new HashMap<>();
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.app.example/intellmanagerV2.0/ls/getDeliveryAddress", params,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<AddressBean>> resultBean = gson.fromJson(result, new TypeToken<JBaseBean<List<AddressBean>>>() {
                        }.getType());
                        if (resultBean != null && resultBean.getCode() == 200) {
                            addressBeans = resultBean.getData();
                            if (addressBeans != null) {
                                for (AddressBean bean : addressBeans) {
                                    // The first address with adefault 1 is shown and the loop
                                    // returns; if none has it, the address label is left as it
                                    // was.
                                    if (bean.getAdefault() == 1) {
                                        mAddress.setText(bean.getAddress());
                                        return;
                                    }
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

    // 获取速递物品
    private void initItem() {
        Map<String, String> params = new HashMap<>();
        params.put("xqId", xqId);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://www.app.example/intellmanagerV2.0/ls/express/checkItem", params,
                new VolleyListenerInterface(this) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<ExpressTypeItemBean> resultBean = gson.fromJson(result, new TypeToken<JBaseBean<ExpressTypeItemBean>>() {
                        }.getType());
                        if (resultBean != null && resultBean.getCode() == 200) {
                            List<ExpressTypeItemBean.GoodsItem> dataList = resultBean.getData().getGoods();
                            // shopId and the goods list are kept for applyExpress, which sends the
                            // shop id and reads the checked goods back from the adapter.
                            shopId = resultBean.getData().getShopId() + "";
                            adapter.setData(dataList);
                            // Shows the minimum delivery price from the reply next to a currency
                            // sign.
                            mLowLine.setText("最低起送价￥" + resultBean.getData().getDeliveryMoney());
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_choose_unit:
                //选择地址
                Intent intent = new Intent(this, ExpressChooseAddressActivity.class);
                Bundle bundle = new Bundle();
                // The whole loaded address list goes to the chooser, and its reply comes back
                // under request code 100.
                bundle.putSerializable("address", (Serializable) addressBeans);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_save:
                applyExpress();
                break;
        }
    }

    private void applyExpress() {
        // The profile read from shared preferences may be absent, in which case linkmanName is
        // sent as an empty string.
        PersonalBean bean = (PersonalBean) SharedPreferencesUtil.readBinary(context, "personal_key");
        Map<String, String> params = new HashMap<>();
        // The same username fills both systemJyh and linkmanJyh.
        params.put("xqId", xqId);
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        params.put("linkmanJyh", NewMainActivity.loginBean.getUsername());
        if (bean != null) {
            params.put("linkmanName", bean.getNickname());
        } else {
            params.put("linkmanName", "");
        }
        if (shopId != null) {
            params.put("shopId", shopId);
        }

        if (bean != null)
            params.put("linkmanName", bean.getNickname());
        // The address and detail text are sent only when not empty, and each is trimmed first.
        if (!TextUtils.isEmpty(mAddress.getText()))
            params.put("address", mAddress.getText().toString().trim());
        if (!TextUtils.isEmpty(mDtail.getText()))
            params.put("intro", mDtail.getText().toString().trim());
        //选择的商品
        // The checked goods ids are joined with commas into "checkItems", e.g. "1,2".
        List<ExpressTypeItemBean.GoodsItem> dataList = adapter.getData();
        for (ExpressTypeItemBean.GoodsItem item : dataList) {
            if (item.isCheck()) {
                String checkItems = params.get("checkItems");
                params.put("checkItems", (checkItems == null ? "" : checkItems + ",") + item.getGoodsId());
            }
        }

        // The detail check runs after the parameters are built, but an empty field stops here with
        // a toast and nothing is sent; typed text alone also passes.
        if (TextUtils.isEmpty(mDtail.getText())) {
            T.showShort(UbiApplication.getContext(), "请您选择速送商品!");
            return;
        }
        // isAgree is added only when the box is checked; otherwise a toast asks the user to accept
        // and no request is made.
        if (mCheckDeal.isChecked()) {//同意协议
            params.put("isAgree", "1");
            Tools.showLoadingDialog(this);
            // mSelected is handed to the upload helper as "file" together with the form
            // parameters.
            VolleyUtil.uploadRequest(this, "https://www.app.example/intellmanagerV2.0/ls/express/apply", mSelected, "file", params, new VolleyListenerInterface(this) {
                @Override
                public void onMySuccess(String result) {
                    Tools.hideLoadingDialog();
                    Gson gson = new Gson();
                    JBaseBean<String> resultBean = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {
                    }.getType());
                    // On code 200 the caller gets RESULT_OK and the form closes; any other code
                    // keeps the form open and shows nothing.
                    if (resultBean != null && resultBean.getCode() == 200) {
                        T.showShort(UbiApplication.getContext(), "申请成功!");
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onMyError(VolleyError error) {
                    Tools.hideLoadingDialog();
                }
            });
        } else {
            T.showShort(UbiApplication.getContext(), "请先同意速送协议!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The new picks replace the earlier ones rather than adding to them.
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            // A null or empty result becomes a fresh list so the add slot can still be appended.
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // The null add slot is put back at the end so the last grid cell still opens the
            // picker.
            mSelected.add(null);
            applyAdapter.setList(mSelected);
        }

        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Each extra is applied only when present, so the chooser can change the address,
            // xqId, or both.
            if (data.getStringExtra("address") != null)
                mAddress.setText(data.getStringExtra("address"));

            // A new xqId is used by the next submit only; the goods list loaded for the earlier id
            // is not reloaded.
            if (data.getStringExtra("xqId") != null)
                xqId = data.getStringExtra("xqId");

        }
    }
}
