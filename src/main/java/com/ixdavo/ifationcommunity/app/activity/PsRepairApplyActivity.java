/*
 * Screen for filing a repair request. It pre-fills an appointment window that starts one hour from
 * now, loads the property contact number and the repair categories for the selected community,
 * lets the user attach media through Matisse, and posts everything as a multipart upload. Fields
 * carry the shared state. position indexes NewMainActivity.loginParams and decides which ids are
 * submitted. cposition indexes the category spinner. mSelected always ends with a null placeholder
 * cell. Picking another community in the popup re-fetches both the contact number and the
 * categories.
 */
package com.ixdavo.ifationcommunity.app.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.adapter.PropertyApplySpinnerAdapter;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertySpinnerBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.view.MyGridView;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsRepairApplyActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "PsRepairApplyActivity";
    private LinearLayout chooseVillage;
    private ChooseVillagePopupWindow popupWindow;
    private TextView houseName;
    /**
     * Index into NewMainActivity.loginParams of the chosen house. It starts at 0, so the first
     * entry is used until the popup picks another one.
     */
    private int position;
    private MyGridView gridView;
    /**
     * Community id as text, sent by initPhoneNum. initData sets it from the first loginBean param,
     * and the popup listener replaces it from loginParams when the house changes.
     */
    private String xqId;
    /**
     * Serves both as the Matisse request code that onActivityResult checks and as the result code
     * set after a successful submit.
     */
    public static final int RESULT_CODE = 2;
    private LinearLayout startDate, endDate, llStartTime, llEndTime;
    private TextView tvStartdate, tvStarttime, tvEnddate, tvEndtime, btn_submit, etDescribe, etDetail;

    /**
     * Created lazily by showDate or showTime. showTime resets it to the current moment each time,
     * while showDate reuses whatever moment it last held.
     */
    private Calendar calendar = null;
    public static final int REQUEST_CODE_CHOOSE = 20;
    /**
     * Picked media URIs followed by a trailing null, which the grid adapter shows as the
     * add-picture cell. This same list, placeholder included, is handed to the upload call.
     */
    private List<Uri> mSelected;
    private RepairApplyAdapter applyAdapter;
    private Spinner spinnerClassify;
    /**
     * Stays null until the first successful category response, so the spinner adapter starts with
     * a null list.
     */
    private List<PropertySpinnerBean> spinnerBeanList = null;
    private PropertyApplySpinnerAdapter spinnerAdapter = null;
    /**
     * Selected spinner index, used by httpSubmitApply to read the category id. It stays 0 until
     * the spinner reports a selection.
     */
    private int cposition;
    /**
     * Null until a contact reply with code 200 arrives. The call button passes it on as it is,
     * even when still null.
     */
    private String mPhoneNum = null;
    private TextView tv_call_ps;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_apply);
        initTitle();
        initView();
        initData();
        initPopup();
        initSpinner();

    }

    /**
     * Both start texts come from a single Date, now plus one hour. A call at 14:20 gives 15:20 on
     * the same day, while a call at 23:30 gives 00:30 and moves the start date to the next day.
     */
    private void initData() {
        long currentTime = System.currentTimeMillis();
        // Offsets are in milliseconds: 60 * 60 * 1000 = 3,600,000 is one hour.
        currentTime += 60 * 60 * 1000;
        Date date1 = new Date(currentTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String typestartdate = simpleDateFormat.format(date1);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("HH:mm");
        String typestarttime = simpleDateFormat1.format(date1);
        tvStartdate.setText(typestartdate);
        tvStarttime.setText(typestarttime);

        //结束时间暂定为开始时间八小时之后
        // The end time is the start plus eight hours, so a 15:20 start gives a 23:20 end. Both the
        // end date and end time texts use this offset.
        currentTime += 8 * 60 * 60 * 1000;
        Date date2 = new Date(currentTime);
        tvEnddate.setText(simpleDateFormat.format(date2));
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
        String typeendtime = simpleDateFormat2.format(date2);
        tvEndtime.setText(typeendtime);
        // xqId has to be assigned before initPhoneNum, which sends it.
        xqId = "" + NewMainActivity.loginBean.getParams().get(0).getXqid();
        initPhoneNum();
    }

    /**
     * Posts xqId to the contact endpoint and stores the reply's data string only when the
     * Gson-parsed reply has code 200. Any other code, an unparsable null reply or a network error
     * leaves the previous mPhoneNum in place. The loading dialog is hidden on both the success
     * path and the error path.
     */
    private void initPhoneNum() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("xqId", xqId);
        Tools.showLoadingDialog(this);
        VolleyUtil.RequestPost("https://api.community.example/intellmanagerV2.0/ps/getPropertyContact", map, new VolleyListenerInterface(this){

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean<String> jBaseBean = new Gson().fromJson(result, new TypeToken<JBaseBean<String>>() {
                }.getType());
                if (jBaseBean != null && jBaseBean.getCode() == 200) {
                    mPhoneNum = jBaseBean.getData();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
            }
        });
    }

    /**
     * Besides the header, this sets up the attachment grid. mSelected is seeded with a single
     * null, so the grid first shows only the add-picture cell.
     */
    private void initTitle() {
        headBack = (LinearLayout) findViewById(R.id.head_back);
        headBacktext = (TextView) findViewById(R.id.head_backtext);
        headTitle = (TextView) findViewById(R.id.head_title);
        headBack.setVisibility(View.VISIBLE);
        headBacktext.setText(getString(R.string.app_door_back));
        headTitle.setText("报修保养");
        headBack.setOnClickListener(this);
        gridView = findViewById(R.id.grid_view);
        mSelected = new ArrayList<>();
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(this, mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last cell is the "add picture" placeholder
                if (position == mSelected.size() - 1) {
                    // Opens Matisse for up to five items of all its media types, with numbered
                    // selection and camera capture through the file provider. The result comes
                    // back to onActivityResult under RESULT_CODE.
                    Matisse.from(PsRepairApplyActivity.this)
                            .choose(MimeType.allOf())
                            .countable(true)
                            .maxSelectable(5)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .theme(R.style.MatisseStyle)
                            .imageEngine(new GlideEngine())
                            .forResult(RESULT_CODE);
                }
            }
        });
    }

    /**
     * Binds the form views and routes every clickable row to onClick. The header back button is
     * wired separately, in initTitle.
     */
    private void initView() {
        houseName = findViewById(R.id.house_name);

        startDate = findViewById(R.id.start_date);
        llStartTime=  findViewById(R.id.start_time);
        endDate = findViewById(R.id.end_date);
        llEndTime = findViewById(R.id.end_time);
        chooseVillage = findViewById(R.id.choose_village);
        tvStartdate = findViewById(R.id.tv_startdate);
        tvStarttime = (TextView) findViewById(R.id.tv_starttime);
        tvEnddate = (TextView) findViewById(R.id.tv_enddate);
        tvEndtime = (TextView) findViewById(R.id.tv_endtime);
        etDescribe = (TextView) findViewById(R.id.et_describe);
        etDetail = (TextView) findViewById(R.id.et_detail);
        tv_call_ps = (TextView) findViewById(R.id.tv_call_ps);
        btn_submit = findViewById(R.id.btn_submit);

        tv_call_ps.setOnClickListener(this);
        startDate.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        endDate.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        chooseVillage.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call_ps:
                // mPhoneNum may still be null here if the contact lookup has not succeeded yet.
                Intent intent = new Intent(this, KeyBoardActivity.class).setFlags(1);
                intent.putExtra("callNum", mPhoneNum);
                startActivity(intent);
                break;
            case R.id.head_back:
                finish();
                break;
            case R.id.choose_village:
                // popupWindow is null when initPopup returned early for empty loginParams, and in
                // that case the tap does nothing.
                if (popupWindow != null) {
                    popupWindow.showAtLocation(findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;

            case R.id.start_date:
                showDate(mOnStartDateChangeListener);
                break;
            case R.id.start_time:
                showTime(true, mOnStartTimeChangeListener);

                break;
            case R.id.end_date:
                showDate(mOnEndDateChangeListener);
                break;
            case R.id.end_time:
                showTime(false, mOnEndTimeChangeListener);

                break;

            case R.id.btn_submit:
                // Disabled first to block repeat taps. Every early return in httpSubmitApply and
                // the upload error callback enable it again, while a successful upload finishes
                // the screen.
                btn_submit.setEnabled(false);
                httpSubmitApply();
                break;
        }
    }

    /**
     * Returns without building anything when loginParams is null or empty, which leaves
     * popupWindow null. Otherwise the label shows the first entry as "xqname-housename", and the
     * popup gets one row per entry, each a map with a single "name" key.
     */
    private void initPopup() {
        if (NewMainActivity.loginParams == null || NewMainActivity.loginParams.size() <= 0) {
            return;
        }
        houseName.setText(NewMainActivity.loginParams.get(0).getXqname() + "-" + NewMainActivity.loginParams.get(0).getHousename());
        List<Map<String, String>> data = new ArrayList<>();
        Map<String, String> map;
        for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
            map = new HashMap<>();
            map.put("name", NewMainActivity.loginParams.get(i).getXqname() + "-" + NewMainActivity.loginParams.get(i).getHousename());
            data.add(map);
        }
        popupWindow = new ChooseVillagePopupWindow(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                String name = NewMainActivity.loginParams.get(i).getXqname() + "-" + NewMainActivity.loginParams.get(i).getHousename();
                houseName.setText(name);
                // Data is re-fetched only when the row really changes. With position 0, tapping
                // row 2 sets position to 2, takes xqId from entry 2, and requests a new contact
                // number and category list. Tapping the current row only refreshes the label and
                // dismisses the popup.
                if (position != i) {
                    position = i;
                    xqId = "" + NewMainActivity.loginParams.get(position).getXqid();
                    initPhoneNum();
                    propertyGetType(NewMainActivity.loginParams.get(position).getXqid());
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        }, data, false);
    }

    /**
     * The adapter is created with the still-null spinnerBeanList, and propertyGetType fills it
     * later. The category request below uses position, which is still 0 while onCreate runs.
     */
    private void initSpinner() {
        spinnerAdapter = new PropertyApplySpinnerAdapter(this, spinnerBeanList);
        spinnerClassify = findViewById(R.id.spinner_classify);
        spinnerClassify.setAdapter(spinnerAdapter);
        spinnerClassify.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                cposition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        propertyGetType(NewMainActivity.loginParams.get(position).getXqid());
    }

    /**
     * Requests the category list with the fixed first argument "1" and the given community id. The
     * adapter's list is replaced as a whole through setList, and cposition is left as it was.
     */
    private void propertyGetType(int xqId) {
        Tools.showLoadingDialog(this);
        UbiHttpPosts.getInstance().propertyGetType(this, "1", xqId, new OnResultListener() {
            @Override
            public void onCall(int responseCode, Object response) {
                // Only a zero response code parses the reply and replaces the spinner list. The
                // loading dialog is hidden for every response code.
                Tools.hideLoadingDialog();
                if (responseCode == 0) {
                    JBaseBean<List<PropertySpinnerBean>> jBaseBean = JSON.parseObject(response.toString(), new TypeReference<JBaseBean<List<PropertySpinnerBean>>>() {
                    });
                    spinnerBeanList = jBaseBean.getData();
                    spinnerAdapter.setList(spinnerBeanList);
                }
            }
        });
    }

    /**
     * Matisse returns a fresh list that replaces mSelected, so earlier picks are dropped rather
     * than added to. A null or empty result becomes a new empty list. setList is needed because
     * the adapter still holds the old list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_CODE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            if (mSelected == null || mSelected.size() <= 0) {
                mSelected = new ArrayList<>();
            }
            // keep the "add picture" placeholder at the end
            mSelected.add(null);
            applyAdapter.setList(mSelected);
        }
    }

    /**
     * DatePicker months are zero-based, so monthOfYear + 1 is written. For example, month 0 and
     * day 5 become "-01-05" after the year. The zero padding keeps the yyyy-MM-dd form that
     * httpSubmitApply joins into the appointment time.
     */
    private DatePickerDialog.OnDateSetListener mOnStartDateChangeListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "monthOfYear is >>" + monthOfYear);
                    String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                    tvStartdate.setText(date);
                }
            });

        }
    };

    private DatePickerDialog.OnDateSetListener mOnEndDateChangeListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                    tvEnddate.setText(date);
                }
            });
        }
    };


    /**
     * %02d:%02d turns hour 9 and minute 5 into "09:05". That two-digit hour is what showTime's
     * substring(0,2) and substring(3) parsing relies on.
     */
    private TimePickerDialog.OnTimeSetListener mOnStartTimeChangeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String time = String.format("%02d:%02d", hourOfDay, minute);
                    tvStarttime.setText(time);
                }
            });
        }
    };

    private TimePickerDialog.OnTimeSetListener mOnEndTimeChangeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String time = String.format("%02d:%02d", hourOfDay, minute);
                    tvEndtime.setText(time);
                }
            });

        }
    };

    /**
     * The dialog opens on the calendar's date, not on the date shown in the TextView. Once
     * showTime has run, calendar holds the moment of that last call.
     */
    private void showDate(DatePickerDialog.OnDateSetListener listener) {
        if (calendar == null)
            calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this,
                listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    /**
     * Opens a 24-hour picker at the time shown in the chosen TextView. For "15:20", characters 0–1
     * give hour 15 and the text from index 3 gives minute 20. Text that is too short or not
     * numeric throws, and the picker then opens at the current hour and minute.
     */
    private void showTime(boolean isStart, TimePickerDialog.OnTimeSetListener listener) {
        if (calendar == null)
            calendar = Calendar.getInstance();
        if (calendar != null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        TimePickerDialog dialog;
        try{
            int hourOfDay = 0;
            int minute = 0;
            if (isStart){
                hourOfDay = Integer.parseInt(tvStarttime.getText().toString().substring(0,2));
                minute = Integer.parseInt(tvStarttime.getText().toString().substring(3));
            } else {
                hourOfDay = Integer.parseInt(tvEndtime.getText().toString().substring(0,2));
                minute = Integer.parseInt(tvEndtime.getText().toString().substring(3));
            }
            dialog = new TimePickerDialog(this,
                    listener,
                    hourOfDay,
                    minute, true);
        }catch (Exception e){
            // fall back to the current time if the shown time can't be parsed
            dialog = new TimePickerDialog(this,
                    listener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    true);
        }

        dialog.show();
    }

    /**
     * Checks run in this order: a non-empty summary, an appointment time accepted by
     * DateUtil.compareCurrentTime, then at least one category. Each failure shows a toast and
     * re-enables the button. The appointment text is the start date, a space, the start time and
     * ":00", so a start time of "15:20" ends in "15:20:00".
     */
    private void httpSubmitApply() {
        String title = etDescribe.getText().toString().trim();
        String content = etDetail.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Tools.showToast(this, "请填写报修概述！！！");
            btn_submit.setEnabled(true);
            return;
        }
        String appointmentTime = tvStartdate.getText().toString().trim() + " " + tvStarttime.getText().toString().trim() + ":00";
        boolean flag = DateUtil.compareCurrentTime(appointmentTime);
        if (!flag) {
            Tools.showToast(this, "预约时间已过期！！！");
            btn_submit.setEnabled(true);
            return;
        }

        Map<String, String> map = new HashMap<>();
        // xqId and houseId are taken from loginParams at position, not from the xqId field.
        map.put("xqId", String.valueOf(NewMainActivity.loginParams.get(position).getXqid()));
        if (spinnerAdapter.getCount() < 1) {
            Tools.showToast(this, "数据不全！");
            btn_submit.setEnabled(true);
            return;
        }
        // Uses cposition as an index into the adapter's current list to get the category id.
        map.put("typeId", String.valueOf(spinnerAdapter.getItem(cposition).getId()));
        map.put("title", title);
        map.put("desc", content);
        map.put("systemJyh", NewMainActivity.loginBean.getUsername());
        map.put("houseId", String.valueOf(NewMainActivity.loginParams.get(position).getHouseid()));
        map.put("appointmentTime", appointmentTime);
        Tools.showLoadingDialog(this, "提交申请中...");
        // Sends mSelected as "file" parts together with the form map.
        VolleyUtil.uploadRequest(this, "https://api.community.example/intellmanagerV2.0/repair/bill", mSelected, "file", map, new VolleyListenerInterface(this) {

            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // On success, RESULT_CODE goes back to the caller and an "update_mine_page"
                // broadcast goes out before the screen closes.
                setResult(RESULT_CODE);
                Intent intent = new Intent();
                intent.setAction("update_mine_page");
                sendBroadcast(intent);
                finish();

            }

            @Override
            public void onMyError(VolleyError error) {
                btn_submit.setEnabled(true);
                Tools.hideLoadingDialog();
                Tools.showToast(PsRepairApplyActivity.this, "提交申请失败...");
            }
        });

    }
}
