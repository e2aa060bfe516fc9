/*
 * Drives a form for applying for an online affair: the user picks one of the logged-in houses, an
 * affair type, a start and end date-time, a reason and up to five attachments, then sends them as
 * one multipart upload. House data comes from the static NewMainActivity.loginParams list, indexed
 * by xqPositoin, which both the type lookup and the submit read. Each picker writes its value into
 * a text view and rebuilds mStartTime or mEndTime; onClick compares those strings, then
 * httpApplyAffair reads the text views again to build the request. Picked attachments arrive
 * through EventBus, so registration in onCreateView must stay paired with unregistration in
 * onDestroyView.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.PsOnlineApplyActivity;
import com.ixdavo.ifationcommunity.app.adapter.OnlineAffairTypeAdapter;
import com.ixdavo.ifationcommunity.app.adapter.RepairApplyAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertySpinnerBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.view.MyGridView;
import com.ixdavo.ifationcommunity.app.view.SpaceItemDecorationHorizontal;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineAffairFragment extends Fragment implements View.OnClickListener {


    private View mView;
    private LinearLayout chooseVillage,startDate,endDate;
    private LinearLayout llStartDate,llEndDate;
    private LinearLayout llStartTime,llEndTime;
    private TextView houseName;
    private ChooseVillagePopupWindow popupWindow;
    private TextView btnSubmit;
    private MyGridView gridView;
    private RepairApplyAdapter applyAdapter;
    /**
     * Attachment URIs shown by the grid; the list always ends with a null entry that the adapter
     * draws as the add cell, so real attachments are every entry before the last one.
     */
    private List<Uri> mSelected;
    /**
     * Index into NewMainActivity.loginParams of the selected house; it starts at 0, which matches
     * the label initPopup shows first.
     */
    private int xqPositoin;
    /**
     * Created lazily by showDate or showTime; showTime resets it to the current time, so the date
     * dialog opens on the date of the latest reset or creation.
     */
    private Calendar calendar = null;
    private RecyclerView recyclerView;
    private OnlineAffairTypeAdapter typeAdapter;
    /**
     * Types from the last successful lookup; httpApplyAffair maps a selected adapter position to
     * the entry at the same index here.
     */
    private List<PropertySpinnerBean> dataList;
    private TextView etReason;           //事由内容
    private TextView tvStartdate;        //开始日期
    private TextView tvStarttime;        //开始时间
    private TextView tvEnddate;          //结束日期
    private TextView tvEndtime;          //结束时间

    /**
     * Start as "yyyy-MM-dd HH:mm", rebuilt from the text views after each picker change and used
     * only by the submit check in onClick.
     */
    private String mStartTime;
    private String mEndTime;


    /**
     * Passed to Matisse.forResult; because Matisse is started from getActivity(), the result goes
     * to the host activity rather than to this fragment.
     */
    private static final int REQUEST_CODE_CHOOSE = 2;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration has to happen before the picker can return, or the EventBus post of chosen
        // URIs would not reach onEventMainThread.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_online_affair, null);
        initView();
        initPopup();
        initRecycler();
        // Affair types depend on the selected house, so they are loaded only when at least one
        // house exists; otherwise the type list stays empty and submit cannot find a typeId.
        if (NewMainActivity.loginParams!=null && NewMainActivity.loginParams.size()>0){
            httpPropertyType(NewMainActivity.loginParams.get(xqPositoin).getXqid());
        }

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering here balances the register call in onCreateView; a view recreated later
        // registers again, so the pair stays matched.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView(){
        houseName = mView.findViewById(R.id.house_name);
        btnSubmit = mView.findViewById(R.id.btn_submit);
        etReason = mView.findViewById(R.id.et_reason);
        llStartDate = mView.findViewById(R.id.start_time_choose);
        llEndDate = mView.findViewById(R.id.end_time_choose);
        startDate = mView.findViewById(R.id.start_date);
        llStartTime = mView.findViewById(R.id.start_time);
        endDate = mView.findViewById(R.id.end_date);
        llEndTime = mView.findViewById(R.id.end_time);
        chooseVillage = mView.findViewById(R.id.choose_village);

        tvStartdate = (TextView) mView.findViewById(R.id.tv_startdate);
        tvStarttime = (TextView) mView.findViewById(R.id.tv_starttime);
        tvEnddate = (TextView) mView.findViewById(R.id.tv_enddate);
        tvEndtime = (TextView) mView.findViewById(R.id.tv_endtime);

        btnSubmit.setOnClickListener(this);
        startDate.setOnClickListener(this);
        llStartTime.setOnClickListener(this);
        endDate.setOnClickListener(this);
        llEndTime.setOnClickListener(this);
        chooseVillage.setOnClickListener(this);
        llStartDate.setOnClickListener(this);
        llEndDate.setOnClickListener(this);
        gridView = mView.findViewById(R.id.grid_view);
        mSelected = new ArrayList<>();
        // Seeds the trailing null placeholder so the grid shows a single add cell before anything
        // is picked.
        mSelected.add(null);
        applyAdapter = new RepairApplyAdapter(getActivity(), mSelected);
        gridView.setAdapter(applyAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the last cell, which is the null placeholder, opens the picker; taps on
                // existing attachments do nothing here.
                if (i == mSelected.size() - 1) {
                    Matisse.from(getActivity())
                            .choose(MimeType.allOf()) // 图片类型
                            .countable(true)
                            .maxSelectable(5)
                            .capture(true)
                            .captureStrategy(new CaptureStrategy(true, "com.ixdavo.ifationcommunity.fileprovider"))
                            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .theme(R.style.MatisseStyle)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            }
        });
        initData();
    }

    private void initData(){

        // Start and end both default to the current date and minute, so an untouched form has end
        // equal to start and fails the end-after-start check on submit.
        tvStartdate.setText(DateUtil.getCurrentTime("yyyy-MM-dd"));
        tvEnddate.setText(DateUtil.getCurrentTime("yyyy-MM-dd"));
        tvStarttime.setText(DateUtil.getCurrentTime("HH:mm"));
        tvEndtime.setText(DateUtil.getCurrentTime("HH:mm"));

        // Builds the same "yyyy-MM-dd HH:mm" shape the pickers produce, so onClick can parse both
        // with one pattern.
        mStartTime = tvStartdate.getText().toString() + ' ' + tvStarttime.getText().toString();
        mEndTime = tvEnddate.getText().toString() + ' ' + tvEndtime.getText().toString();

    }

    private void initPopup(){
        if (NewMainActivity.loginParams!=null && NewMainActivity.loginParams.size()>0){
            // The label always starts at entry 0, which agrees with the default xqPositoin.
            houseName.setText(NewMainActivity.loginParams.get(0).getXqname()+"-"+NewMainActivity.loginParams.get(0).getHousename());
            // The popup takes one map per house with its label under the key "name", in the same
            // order as loginParams so a tapped row index maps straight back to a house.
            List<Map<String,String>> list = new ArrayList<>();
            for (int i = 0;i<NewMainActivity.loginParams.size();i++){
                Map<String,String> map = new HashMap<>();
                map.put("name",NewMainActivity.loginParams.get(i).getXqname()+"-"+NewMainActivity.loginParams.get(i).getHousename());
                list.add(map);
            }
            popupWindow = new ChooseVillagePopupWindow(getActivity(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    String data = NewMainActivity.loginParams.get(i).getXqname()+"-"+NewMainActivity.loginParams.get(i).getHousename();
                    houseName.setText(data);
                    // The type list is refetched only when a different house is chosen; picking
                    // the current house again just updates the label and closes the popup.
                    if (xqPositoin!=i&&NewMainActivity.loginParams!=null){
                        xqPositoin = i;
                        httpPropertyType(NewMainActivity.loginParams.get(xqPositoin).getXqid());
                    }
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
            },list,false);
        }
    }

    /**
     * EventBus calls this on the main thread with the chosen URIs; the list replaces mSelected
     * wholesale, so the sender has to include the trailing null placeholder the grid click test
     * depends on. A null list is ignored.
     */
    public void onEventMainThread(List<Uri> uriList) {
        if (uriList == null) {
            return;
        }
        mSelected = uriList;
        applyAdapter.setList(mSelected);
    }
    private void initRecycler(){
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
        recyclerView.addItemDecoration(new SpaceItemDecorationHorizontal(28, true));
        typeAdapter = new OnlineAffairTypeAdapter(getActivity());
        recyclerView.setAdapter(typeAdapter);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Submit first requires a reason, then requires the end to be strictly after both the
            // start and the current moment; for example start and end both at 09:30 on the same
            // day fail because compareTo returns 0. The button is disabled before the request to
            // block double submission, and every later exit path turns it back on.
            case R.id.btn_submit:
                //判断申请事由是否为空
                if (TextUtils.isEmpty(etReason.getText())) {
                    T.showShort(UbiApplication.getContext(), "请填写申请事由!");
                    return;
                }else if((TimeUtil.getTimeFromString(mEndTime,"yyyy-MM-dd HH:mm")
                        .compareTo(TimeUtil.getTimeFromString(mStartTime,"yyyy-MM-dd HH:mm"))<=0)
                        || (TimeUtil.getTimeFromString(mEndTime,"yyyy-MM-dd HH:mm")
                        .compareTo(new Date(System.currentTimeMillis())) <=0)){
                    T.showShort(UbiApplication.getContext(), "选择时间段有误!");
                    return;
                }
                btnSubmit.setEnabled(false);
                httpApplyAffair();
                break;
            case R.id.choose_village:
                if (popupWindow!=null){
                    // Nothing opens when there were no houses, because initPopup leaves
                    // popupWindow null in that case.
                    popupWindow.showAtLocation(mView.findViewById(R.id.layout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
                }
                break;
            case R.id.start_date: //开始日期
                showDate(mOnStartDateChangeListener);
                break;
            case R.id.start_time:  //开始时间
                showTime(true, mOnStartTimeChangeListener);
                break;
            case R.id.end_date:  //结束
                showDate(mOnEndDateChangeListener);
                break;
            case R.id.end_time:
                showTime(false, mOnEndTimeChangeListener);
                break;

            default:
                break;
        }
    }

    /**
     * Requests the affair types for one house, showing a loading dialog until the callback; the
     * reply is parsed as JBaseBean with a list of PropertySpinnerBean, and only code 200 with a
     * non-empty list fills the adapter.
     */
    private void httpPropertyType(int xqId){
        Tools.showLoadingDialog(getActivity());
        UbiHttpPosts.getInstance().propertyGetType(getActivity(), "3", xqId, new OnResultListener() {
            @Override
            public void onCall(int code, Object message) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                Type type = new TypeToken<JBaseBean<List<PropertySpinnerBean>>>(){}.getType();
                JBaseBean<List<PropertySpinnerBean>> propertyBean = gson.fromJson(message.toString(), type);
                if(propertyBean != null && propertyBean.getCode() == 200){
                    dataList = propertyBean.getData();
                    if(dataList != null && dataList.size() > 0){
                        typeAdapter.setList(dataList);
                    }else{
                        // An empty or missing list clears any types left from the previously
                        // selected house, so a stale selection cannot be submitted against the
                        // wrong list.
                        typeAdapter.setList(null);
                        T.showShort(UbiApplication.getContext(), "申请事由获取失败!");
                    }

                }else{
                    T.showShort(UbiApplication.getContext(), "申请事由获取失败!");
                }

            }
        });
    }

    /**
     * Gathers the form, checks the type and reason, and posts them with the attachments; each
     * early return re-enables the submit button that onClick disabled.
     */
    private void httpApplyAffair(){
        if (NewMainActivity.loginBean==null
                ||NewMainActivity.loginParams==null){
            btnSubmit.setEnabled(true);
            return;
        }
        String systemJyh = NewMainActivity.loginBean.getUsername();
        String xqId = String.valueOf(NewMainActivity.loginParams.get(xqPositoin).getXqid());
        String houseId = String.valueOf(NewMainActivity.loginParams.get(xqPositoin).getHouseid());
        // Appends seconds to the picker's "HH:mm", so a start of 09:30 is sent as the date, a
        // space and "09:30:00".
        String startTime = tvStartdate.getText().toString().trim()+" "+tvStarttime.getText().toString().trim()+":00";
        String endTime = tvEnddate.getText().toString().trim()+" "+tvEndtime.getText().toString().trim()+":00";
        String reason = etReason.getText().toString().trim();
        // Scans positions 0 up to the sparse array's size and takes the first one marked true,
        // reading its id from dataList at that same index; when none is marked, typeId stays empty
        // and the toast asks for a type.
        SparseArray<Boolean> array = typeAdapter.sparseArray;
        String typeId = "";
        for(int i = 0, len = array.size(); i < len; i++){
            if(array.get(i)){
                typeId = String.valueOf(dataList.get(i).getId());
                break;
            }
        }
        if(TextUtils.isEmpty(typeId)){
            Tools.showToast(getActivity(),"请选择事物类型！！！");
            btnSubmit.setEnabled(true);
            return;
        }
        // Repeats the reason check from onClick because this method reads the trimmed text, so a
        // reason of only spaces passes the first check but is rejected here.
        if(TextUtils.isEmpty(reason)){
            Tools.showToast(getActivity(),"请输入事物描述！！！");
            btnSubmit.setEnabled(true);
            return;
        }

        HashMap<String,String> map = new HashMap<>();
        map.put("systemJyh",systemJyh);
        map.put("xqId",xqId);
        map.put("houseId",houseId);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("reason",reason);
        map.put("typeId",typeId);
        Tools.showLoadingDialog(getActivity());
        // Sends the form fields together with the mSelected URIs as multipart parts under the
        // field name "file"; the list still holds its trailing null placeholder at this point.
        VolleyUtil.uploadRequest(getActivity(),
                "https://www.community-service.example/intellmanagerV2.0/online/addHouseWork",
                mSelected,
                "file",
                map,
                new VolleyListenerInterface(getActivity()){
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        // The dialog and button are reset before the activity check, so the
                        // spinner is cleared even when the fragment has already been detached.
                        btnSubmit.setEnabled(true);
                        if (getActivity() == null) {
                            return;
                        }
                        // Only code 200 counts as success; any other code or an unparsable body
                        // shows the failure toast and keeps the form as entered.
                        JBaseBean jBean = JSON.parseObject(result, JBaseBean.class);
                        if(jBean != null && jBean.getCode() == 200){
                            etReason.setText("");
                            ((PsOnlineApplyActivity)getActivity()).setImgClear();
                            if (mSelected!=null) {
                                mSelected.clear();
                            }
                            // Restores the trailing null so the grid once more shows only the add
                            // cell.
                            mSelected.add(null);
                            Tools.showToast(getActivity(),"申请成功！！！");
                            setUp();  //申请成功后，通知更新我的页面
                        }else{
                            Tools.showToast(getActivity(),"申请失败！！！");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network errors leave the form untouched so the user can submit again.
                        btnSubmit.setEnabled(true);
                        Tools.hideLoadingDialog();
                        if (getActivity() == null) {
                            return;
                        }
                        Tools.showToast(getActivity(),"申请失败！！！");
                    }
                });

    }

    private void setUp(){
        Intent it=new Intent();
        // Receivers listening for the "update_mine_page" action refresh the user's own page after
        // a successful application.
        it.setAction("update_mine_page");
        getActivity().sendBroadcast(it);
    }

    private void showDate(DatePickerDialog.OnDateSetListener l){
        if(calendar == null){
            calendar = Calendar.getInstance();
        }
        // Opens on the calendar's stored date rather than the date text, so it does not reflect a
        // date picked earlier.
        DatePickerDialog datepickerDialog = new DatePickerDialog(getActivity(),l, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datepickerDialog.show();
    }

    private void showTime(boolean start, TimePickerDialog.OnTimeSetListener l){
        if(calendar == null){
            calendar = Calendar.getInstance();
        }
        if(calendar != null){
            // Resets the calendar to now, which supplies the fallback hour and minute below and
            // also moves the date showDate later opens with.
            calendar.setTimeInMillis(System.currentTimeMillis());
        }

        // Reads the current text back as the dialog's initial value: "09:30" gives hour 9 from
        // substring(0, 2) and minute 30 from substring(3); text that does not parse falls back to
        // the current time.
        int hour;
        int minute;
        try{
            if(start){
                hour = Integer.parseInt(tvStarttime.getText().toString().substring(0, 2));
                minute = Integer.parseInt(tvStarttime.getText().toString().substring(3));
            }else{
                hour = Integer.parseInt(tvEndtime.getText().toString().substring(0, 2));
                minute = Integer.parseInt(tvEndtime.getText().toString().substring(3));
            }
        }catch(Exception e){
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
        // The last argument selects 24-hour mode, matching the "HH:mm" text the listeners write.
        TimePickerDialog timepickerDialog = new TimePickerDialog(getActivity(),l, hour, minute, true);
        timepickerDialog.show();
    }
    private DatePickerDialog.OnDateSetListener mOnStartDateChangeListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // DatePicker months are zero-based, so month index 0 with day 5 becomes
                    // "-01-05" after the +1 and zero padding.
                    String date = String.format("%04d-%02d-%02d", year, monthOfYear+1, dayOfMonth);
                    tvStartdate.setText(date);
                    // The combined start string is rebuilt on every change so the submit check
                    // always sees the latest date and time pair.
                    mStartTime = tvStartdate.getText().toString() + ' ' + tvStarttime.getText().toString();
                }
            });
        }
    };
    private DatePickerDialog.OnDateSetListener mOnEndDateChangeListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String date = String.format("%04d-%02d-%02d", year, monthOfYear+1, dayOfMonth);
                    tvEnddate.setText(date);
                    // Same rebuild for the end value, keeping mEndTime in step with both end text
                    // views.
                    mEndTime = tvEnddate.getText().toString() + ' ' + tvEndtime.getText().toString();
                }
            });
        }
    };
    private TimePickerDialog.OnTimeSetListener mOnStartTimeChangeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Zero padding keeps the text exactly five characters, which showTime's
                    // substring parsing relies on; hour 9 minute 5 becomes "09:05".
                    String time = String.format("%02d:%02d",hourOfDay, minute);
                    tvStarttime.setText(time);
                    mStartTime = tvStartdate.getText().toString() + ' ' + tvStarttime.getText().toString();
                }
            });

        }
    };
    private TimePickerDialog.OnTimeSetListener mOnEndTimeChangeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(final TimePicker view, final int hourOfDay, final int minute) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // End time uses the same padded format, so showTime can parse it back when the
                    // end dialog is reopened.
                    String time = String.format("%02d:%02d",hourOfDay, minute);
                    tvEndtime.setText(time);
                    mEndTime = tvEnddate.getText().toString() + ' ' + tvEndtime.getText().toString();
                }
            });
        }
    };
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                gridView.notify();
            }
            super.handleMessage(msg);
        }
    };
}
