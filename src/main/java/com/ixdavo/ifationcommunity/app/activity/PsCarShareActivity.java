/*
 * Lets a resident share parking spaces. On start it loads the spaces the user owns in the selected
 * community and, separately, the shared-space records shown in the RecyclerView. A bottom picker
 * dialog has two modes. Switching community resets the chosen spaces and reloads the owned ones.
 * Picking a seat appends an owned space to the chosen list. The share button checks the agreement
 * box, the bank card and the chosen spaces before posting them. The field position ties the
 * picker's community index to the ID sent in the load and share requests, and all requests read
 * the static NewMainActivity.loginBean.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.adapter.CarSeatShareDetailAdapter;
import com.ixdavo.ifationcommunity.app.entity.CarSeatDetailBean;
import com.ixdavo.ifationcommunity.app.entity.CarSeatShareBean;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallavel.adapter.SpaceItemDecoration;
import com.telbetia.common.dialog.BottomNumberPickerDialog;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车位共享
 */
public class PsCarShareActivity extends BaseActivity implements View.OnClickListener {
    private TextView houseName;                         //小区名称
    private TextView mSeatNumber;                       //车位编号
    private ImageView mChooseSeat;                      //选择车位
    private CheckBox mReadWord;                         //勾选共享条例
    private EditText mBankCar;                          //银行卡号
    private Button mBtnGo;                              //共享车位按钮
    private RecyclerView mRyShareLists;                 //展示共享车位列表

    /**
     * Index of the chosen community. Requests use it to index
     * NewMainActivity.loginBean.getParams(), but the picker fills its list from
     * NewMainActivity.loginParams, so the two lists must share the same order.
     */
    private int position = 0;                           //选择小区位置

    private CarSeatShareDetailAdapter listAdapter;      //共享车位信息列表
    private List<CarSeatDetailBean> mSeatDetailLists = new ArrayList<>();   //共享车位信息列表数据
    /**
     * Spaces returned by getInitCarInfo. They feed the seat picker, and each successful non-empty
     * load replaces this reference with the response list instead of refilling it.
     */
    private List<CarSeatShareBean> mSeatLists = new ArrayList<>();         //查询到的车位信息列表
    /**
     * Spaces the user picked to share. Each seat-picker confirm appends one, and a community
     * change clears it.
     */
    private List<CarSeatShareBean> mChooseSeatLists = new ArrayList<>();   //选择的车位列表
    /**
     * Picker modes passed to showPickDialog. The confirm handler tests type against the literal 0,
     * which is CHOOSE_HOUSE.
     */
    private final int CHOOSE_HOUSE = 0x0;
    private final int CHOOSE_SEAT = 0x1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_car_share);
        // initTitle must run before initDate, because initDate writes to houseName, which is only
        // bound in initTitle.
        initTitle();
        initDate();
    }


    private void initDate() {
        // Shows the first community's name, which matches the initial position of 0 used by the
        // requests below.
        if (NewMainActivity.loginBean.getParams().get(0) != null) {
            houseName.setText(String.valueOf(NewMainActivity.loginBean.getParams().get(0).getXqname()));
        }
        /**
         * 车位初始化信息
         */
        getInitCarInfo();
        /**
         * 获取出租车位详情
         */
        getCarDetailInfos();
    }

    private void initTitle() {
        headBack = findViewById(R.id.head_back);                              // 头部返回
        headBacktext = findViewById(R.id.head_backtext);            // 头部返回文字
        houseName = findViewById(R.id.housingestate_name);          // 小区名称
        mSeatNumber = findViewById(R.id.tv_seat_number);             // 车位编号
        headRighimg = findViewById(R.id.head_righimg);
        mChooseSeat = findViewById(R.id.iv_choose_seat);            //选择车位
        mReadWord = findViewById(R.id.cb_read_word);                //勾选词条
        mBankCar = findViewById(R.id.et_bank_car);                  //输入银行卡号
        mBtnGo = findViewById(R.id.btn_go);                         //立即共享按钮
        mRyShareLists = findViewById(R.id.ry_share_lists);
        headRighimg.setVisibility(View.GONE);
        headTitle = findViewById(R.id.head_title);        // 头部标题

        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText(getString(R.string.ps_cs_title));
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        houseName.setOnClickListener(this);
        mChooseSeat.setOnClickListener(this);
        mBtnGo.setOnClickListener(this);

        listAdapter = new CarSeatShareDetailAdapter(this, new CarSeatShareDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CarSeatDetailBean mCarSeatDetailBean, String mstate) {
                if (mstate.equals("detail")) {
                } else if (mstate.equals("over")) {
                }
            }
        });
        mRyShareLists.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The int cast turns the layout_40 dimension into whole pixels for the gap between rows.
        SpaceItemDecoration sid = new SpaceItemDecoration((int) getResources().getDimension(R.dimen.layout_40), true);
        mRyShareLists.addItemDecoration(sid);
        mRyShareLists.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.housingestate_name:   //选择小区名称
                showPickDialog(CHOOSE_HOUSE);
                break;
            case R.id.iv_choose_seat:
                // With no loaded spaces the seat picker never opens, so an empty load result also
                // blocks sharing, because nothing can be chosen.
                if (mSeatLists.size() < 1) {
                    T.showShort(UbiApplication.getContext(), "您暂无车位可选!");
                    return;
                }
                showPickDialog(CHOOSE_SEAT);
                break;
            case R.id.btn_go:
                // Checks run in a fixed order (agreement, bank card, chosen spaces), and the first
                // failure shows its toast and stops.
                if (!mReadWord.isChecked()) {
                    T.showShort(UbiApplication.getContext(), "请先阅读共享条例!");
                    return;
                }
                if (TextUtils.isEmpty(mBankCar.getText())) {
                    T.showShort(UbiApplication.getContext(), "请先填写银行卡号!");
                    return;
                }
                if (mChooseSeatLists == null || mChooseSeatLists.size() < 1) {
                    T.showShort(UbiApplication.getContext(), "请先选择车位!");
                    return;
                }
                doShareCarStation();
                break;
            default:
                break;
        }
    }

    /**
     * 开始出租车位
     */
    private void doShareCarStation() {
        // With no logged-in user name the method returns silently, so no loading dialog or toast
        // appears.
        if (NewMainActivity.loginBean != null && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("systemJyh", NewMainActivity.loginBean.getUsername());           //登录账号
            params.put("xqId", "" + NewMainActivity.loginBean.getParams().get(position).getXqid());   //小区ID
            params.put("account", mBankCar.getText().toString().trim());                //银行卡号
            params.put("isAgree", "1");                                                 //共享条例:1，表示同意
            // Joins the chosen space numbers with commas and no leading separator. For example,
            // spaces A1 and B2 give "A1,B2", and a space picked twice appears twice.
            StringBuilder parkingLots = new StringBuilder();
            for (int i = 0; i < mChooseSeatLists.size(); i++) {
                parkingLots.append(i == 0 ? "" : ",").append(mChooseSeatLists.get(i).getParkingLot());
            }
            params.put("parkingLots", parkingLots.toString());                          //车位编号，多个以逗号分隔
            Tools.showLoadingDialog(PsCarShareActivity.this);
            VolleyUtil.RequestPost("https://www.parking-service.example/intellmanagerV2.0/park/parkingLot", params, new VolleyListenerInterface(PsCarShareActivity.this) {
                        @Override
                        public void onMySuccess(String result) {
                            Tools.hideLoadingDialog();
                            //将得到的数据转换成一个对象
                            Gson gson = new Gson();
                            JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                            }.getType());
                            if (bean != null) {
                                if (bean.getCode() == 200) {

                                }
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            // Each request hides the loading dialog on both success and error, so
                            // it does not stay on screen.
                            Tools.hideLoadingDialog();
                            T.showShort(UbiApplication.getContext(), "网络请求失败!");
                        }
                    }
            );
        }
    }

    /**
     * 获取初始车位列表
     */
    private void getInitCarInfo() {
        // Sends the account and the ID of the community at position. It runs at start and again
        // after each community change.
        if (NewMainActivity.loginBean != null && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("systemJyh", NewMainActivity.loginBean.getUsername());           //登录账号
            params.put("xqId", "" + NewMainActivity.loginBean.getParams().get(position).getXqid());
            Tools.showLoadingDialog(PsCarShareActivity.this);
            VolleyUtil.RequestPost("https://www.parking-service.example/intellmanagerV2.0/park/parkingLot", params, new VolleyListenerInterface(PsCarShareActivity.this) {
                        @Override
                        public void onMySuccess(String result) {
                            Tools.hideLoadingDialog();
                            //将得到的数据转换成一个对象
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic List<CarSeatShareBean> type, so Gson
                            // builds CarSeatShareBean objects for data rather than generic maps,
                            // which the casts below rely on.
                            JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean<List<CarSeatShareBean>>>() {
                            }.getType());
                            if (bean != null) {
                                if (bean.getCode() == 200) {

                                    // The old list is emptied first. If the new data is empty, the
                                    // picker has nothing to offer, while the seat number text
                                    // keeps its previous value.
                                    if (mSeatLists != null && mSeatLists.size() > 0) {
                                        mSeatLists.clear();
                                    }
                                    if (((List<CarSeatShareBean>) bean.getData()).size() > 0) {
                                        // Takes the response list itself and shows its first space
                                        // as the default seat number. That space is not added to
                                        // mChooseSeatLists until it is picked.
                                        mSeatLists = (List<CarSeatShareBean>) bean.getData();
                                        mSeatNumber.setText(mSeatLists.get(0).getParkingLot());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            Tools.hideLoadingDialog();
                            T.showShort(UbiApplication.getContext(), "网络请求失败!");
                        }
                    }
            );
        }
    }

    /**
     * 获取共享车位详情列表
     */
    private void getCarDetailInfos() {
        if (NewMainActivity.loginBean != null && !TextUtils.isEmpty(NewMainActivity.loginBean.getUsername())) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("systemJyh", NewMainActivity.loginBean.getUsername());           //登录账号
            Tools.showLoadingDialog(PsCarShareActivity.this);
            // Shared-space records are requested with the account alone, so this request is not
            // repeated when the community changes.
            VolleyUtil.RequestPost("https://www.parking-service.example/intellmanagerV2.0/park/shareData", params, new VolleyListenerInterface(PsCarShareActivity.this) {
                        @Override
                        public void onMySuccess(String result) {
                            Tools.hideLoadingDialog();
                            //将得到的数据转换成一个对象
                            Gson gson = new Gson();
                            JBaseBean bean = gson.fromJson(result, new TypeToken<JBaseBean<List<CarSeatDetailBean>>>() {
                            }.getType());
                            if (bean != null) {
                                if (bean.getCode() == 200) {
                                    // An empty result leaves the adapter's previous list in place.
                                    if (((List<CarSeatDetailBean>) bean.getData()).size() > 0) {
                                        mSeatDetailLists = (List<CarSeatDetailBean>) bean.getData();
                                        listAdapter.setDataList(mSeatDetailLists);
                                        listAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            Tools.hideLoadingDialog();
                            T.showShort(UbiApplication.getContext(), "网络请求失败!");
                        }
                    }
            );
        }
    }


    //创建滚动选择器对话框
    private void showPickDialog(final int type) {

        // Without login communities the dialog never opens in either mode, even when spaces were
        // loaded.
        if (NewMainActivity.loginParams == null || NewMainActivity.loginParams.size() <= 0) {
            return;
        }
        BottomNumberPickerDialog dialog = new BottomNumberPickerDialog(this);
        List<String> list = new ArrayList<>();
        switch (type) {
            case CHOOSE_HOUSE:
                for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
                    list.add(NewMainActivity.loginParams.get(i).getXqname());
                }
                break;
            case CHOOSE_SEAT:
                // Seat labels follow mSeatLists order, so the index the picker returns maps
                // straight back to the same bean.
                for (int i = 0; i < mSeatLists.size(); i++) {
                    list.add(mSeatLists.get(i).getParkingLot());
                }
                break;
        }
        dialog.setDisplayedValues(list);
        dialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {
            @Override
            public void onConfirmClick(DialogInterface dialog, int positions, String value) {
                if (type == 0) {
                    houseName.setText(value);
                    // The new index is stored before getInitCarInfo so the reload sends the newly
                    // picked community's ID. Clearing the chosen spaces keeps the old community's
                    // spaces out of a share request.
                    position = positions;
                    mChooseSeatLists.clear();
                    getInitCarInfo();
                } else {
                    mSeatNumber.setText(value);
                    // Each confirm appends, so several spaces can be chosen, while the label shows
                    // only the latest one.
                    mChooseSeatLists.add(mSeatLists.get(positions));
                }
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        dialog.show();
    }
}
