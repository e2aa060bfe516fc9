/*
 * Form for granting vehicle access: the user picks a residential estate, a start and end time,
 * enters the other party's number, a plate and an optional remark, and posts them to the server.
 * Estate names come from the static NewMainActivity.loginParams list, and the chosen index, kept
 * in position, later selects the estate id for the request. startTime and endTime hold "yyyy-MM-dd
 * HH:mm" strings. The defaults, the two pickers and httpAddPower all share these fields.
 * onCreateView binds the views and fills the defaults through initView and initData.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.PropertyApplySpinnerAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertySpinnerBean;
import com.ixdavo.ifationcommunity.util.DateUtil;
import com.ixdavo.ifationcommunity.util.TimeUtil;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.ChooseVillagePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.TimePickerDialog;
import com.telbetia.common.dialog.BottomNumberPickerDialog;
import com.telbetia.common.dialog.ShowTimePickDialog;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsPasscarAuthFragment extends Fragment implements android.view.View.OnClickListener{

    private List<PropertySpinnerBean> spinnerBeanList = null;
    private ChooseVillagePopupWindow popupWindow;
    private PropertyApplySpinnerAdapter spinnerAdapter = null;
    /**
     * Bundle key under which newInstance stores the argument and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    private String mParam1;

    private LinearLayout tvStartDateTime, tvEndDateTime;
    private TextView tvStartdate, tvStarttime, tvEnddate, tvEndtime;
    private EditText mName, mEtPlate, mRemark;
    private TextView houseName;
    private Button mBtnGo;
    /**
     * Index into loginParams for the chosen estate. It starts at 0, so the first estate is used
     * unless the picker changes it.
     */
    private int position;
    /**
     * Both values use "yyyy-MM-dd HH:mm". httpAddPower adds seconds to them before sending.
     */
    private String endTime, startTime;

    private OnFragmentInteractionListener mListener;

    public PsPasscarAuthFragment() {
        // Required empty public constructor
    }
    /**
     * The value goes into the arguments bundle rather than a field, so it is still available when
     * the system recreates the fragment through the empty constructor.
     */
    public static PsPasscarAuthFragment newInstance(String param1) {
        PsPasscarAuthFragment fragment = new PsPasscarAuthFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ps_passcar_auth, container, false);
        initView(view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
        // The listener is null-checked because onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private void initView(View view){
        tvStartDateTime = (LinearLayout) view.findViewById(R.id.start_time_choose);
        mName = (EditText) view.findViewById(R.id.edt_name);
        mEtPlate = (EditText) view.findViewById(R.id.et_plate);
        mRemark = (EditText)view.findViewById(R.id.et_remark);
        tvStartdate = (TextView) view.findViewById(R.id.tv_startdate);
        houseName = view.findViewById(R.id.housingestate_name);
        tvStarttime = (TextView) view.findViewById(R.id.tv_starttime);
        tvEndDateTime = (LinearLayout) view.findViewById(R.id.end_time_choose);
        mBtnGo = view.findViewById(R.id.btn_go);
        tvEnddate = (TextView) view.findViewById(R.id.tv_enddate);
        tvEndtime = (TextView) view.findViewById(R.id.tv_endtime);
        // Only the start date and start time labels are given the text_jycolor colour here.
        tvStartdate.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_jycolor));
        tvStarttime.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_jycolor));
        tvStartDateTime.setOnClickListener(this);
        tvEndDateTime.setOnClickListener(this);
        mBtnGo.setOnClickListener(this);
        houseName.setOnClickListener(this);
        // initData runs last because it writes defaults into the views bound just above.
        initData();
    }

    private void  initData(){
        try {
            // The default window starts now and ends one hour later (1000*60*60 = 3,600,000 ms).
            // For example, 23:30 gives an end of 00:30 on the next date.
            startTime = DateUtil.getStrTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm");
            endTime =DateUtil.getStrTime(System.currentTimeMillis()+1000*60*60,"yyyy-MM-dd HH:mm");
            // Splitting on the single space gives the date half at index 0 and the HH:mm half at
            // index 1.
            tvStartdate.setText(startTime.split(" ")[0]);
            tvStarttime.setText(startTime.split(" ")[1]);
            tvEnddate.setText(endTime.split(" ")[0]);
            tvEndtime.setText(endTime.split(" ")[1]);
            // The first estate's name is shown by default, which matches the default position of
            // 0.
            if(NewMainActivity.loginParams !=null && NewMainActivity.loginParams.size()>0) {
                houseName.setText(NewMainActivity.loginParams.get(0).getXqname());
            }
        }catch (Exception e){}
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_time_choose:
                ShowTimePickDialog dialog = new ShowTimePickDialog();
                dialog.showTimePickDialog(getActivity(), "yyyy-MM-dd HH:mm", new TimePickerDialog.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(String time, String no) {

                        // A new start time is accepted without checks, and an end time already
                        // chosen is not re-validated against it.
                        if (time != null) {
                            startTime = time;
                            String[] array = time.split(" ");
                            tvStartdate.setText(array[0]);
                            tvStarttime.setText(array[1]);
                        }
                    }
                });
                break;
            case R.id.end_time_choose:
                ShowTimePickDialog endTimeDialog = new ShowTimePickDialog();
                endTimeDialog.showTimePickDialog(getActivity(), "yyyy-MM-dd HH:mm", new TimePickerDialog.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(String endtime, String no) {

                        if (endtime != null) {

                            // Both comparisons must be zero or more, so the end must be no earlier
                            // than the start and no earlier than now. For example, a start of
                            // 10:00 with an end of 09:30 gives a negative result, shows the error
                            // toast and keeps the old endTime.
                            int time = TimeUtil.getTimeFromString(endtime, "yyyy-MM-dd HH:mm").compareTo(TimeUtil.getTimeFromString(startTime, "yyyy-MM-dd HH:mm"));
                            int time2 = TimeUtil.getTimeFromString(endtime, "yyyy-MM-dd HH:mm").compareTo(new Date(System.currentTimeMillis()));
                            if(time>=0 && time2>=0){
                                endTime = endtime;
                                String[] array = endTime.split(" ");
                                tvEnddate.setText(array[0]);
                                tvEndtime.setText(array[1]);
                            }else {
                                T.showShort(UbiApplication.getContext(),getResources().getString(R.string.ps_time_choose_err));
                            }
                        }
                    }
                });
                break;
            case R.id.housingestate_name:
                showPickDialog();
                break;
            case R.id.btn_go:
                // The checks run in order: times, then the other party's number, then the plate.
                // The first one that fails shows a toast and stops before any request is sent.
                if (TextUtils.isEmpty(tvStartdate.getText()) || TextUtils.isEmpty(tvEnddate.getText())) {
                    T.showLong(UbiApplication.getContext(), "时间不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(mName.getText())) {
                    T.showLong(UbiApplication.getContext(), "对方号码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(mEtPlate.getText())) {
                    T.showLong(UbiApplication.getContext(), "车牌号码不能为空!");
                    return;
                }
                httpAddPower();
                break;
        }
    }
    /**
     * 小区选择
     */
    private void showPickDialog() {
        // With no estates in loginParams, tapping the estate name does nothing.
        if (NewMainActivity.loginParams != null && NewMainActivity.loginParams.size() > 0) {
            BottomNumberPickerDialog dialog = new BottomNumberPickerDialog(getActivity());
            List<String> list = null;
            list = new ArrayList<>();
            // Names are added in loginParams order, so the picker's index lines up with the list
            // index.
            for (int i = 0; i < NewMainActivity.loginParams.size(); i++) {
                list.add(NewMainActivity.loginParams.get(i).getXqname());
            }
            dialog.setDisplayedValues(list);
            dialog.setOnPickerListener(new BottomNumberPickerDialog.OnPickerListener() {

                @Override
                public void onConfirmClick(DialogInterface dialog, int which, String value) {
                    houseName.setText(value);
                    // The stored index is what httpAddPower uses to choose the estate id.
                    position = which;
                }

                @Override
                public void onCancelClick(DialogInterface dialog) {

                }
            });
            dialog.show();
        }
    }
    /**
     * 车辆授权
     */
    private void httpAddPower() {
        Map<String, String> params = new HashMap<>();
        // The estate id comes from the chosen entry, the host is the logged-in username, and the
        // client is the typed number.
        params.put("xqId",String.valueOf(NewMainActivity.loginParams.get(position).getXqid()));
        params.put("carNumber",mEtPlate.getText().toString());
        params.put("jyhIdHost", NewMainActivity.loginBean.getUsername());
        params.put("jyhIdClient", mName.getText().toString());
        // Appending ":00" adds seconds, so "…10:15" is sent as "…10:15:00".
        params.put("startTime", startTime+":00");
        params.put("endTime", endTime+":00");

        // The remark key is sent only when the field is non-empty.
        if (!TextUtils.isEmpty(mRemark.getText())) {
            params.put("remark", mRemark.getText().toString());
        }
        VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0//park/passcard", params,
                new  VolleyListenerInterface(getActivity()){

                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        // The reply is parsed as a raw JBaseBean, and only its code is read.
                        JBaseBean base = gson.fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        // On success, the remark, plate and number fields are cleared while the
                        // times and estate are kept. A non-200 reply shows a failure toast.
                        if (base != null && base.getCode() == 200) {
                            T.showShort(UbiApplication.getContext(), "授权成功!");
                            mRemark.setText("");
                            mEtPlate.setText("");
                            mName.setText("");
                            getActivity();
                        } else {
                            T.showShort(UbiApplication.getContext(), "授权失败!");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // On a network error the form fields are left as they are, so the user can
                        // resend.
                        Tools.hideLoadingDialog();
                        T.showShort(UbiApplication.getContext(), "授权失败!");
                    }
                });
    }
}
