/*
 * Shows one repair request, passed in as a serialized bean, and lets the user reschedule it,
 * cancel it, call the assigned staff or pay for it. newInstance stores the bean in the fragment
 * arguments, onCreate reads it back, and initView fills the views and chooses which controls to
 * show from the bean's cost, pay status and status code. The reschedule, cancel and pay-info
 * actions each post a form through VolleyUtil with the logged-in username from
 * NewMainActivity.loginBean. On a 200 code, reschedule and cancel update the visible views in
 * place and call updateMainPage to broadcast a refresh. Payment first fetches an order string from
 * the server, runs the payment SDK on a worker thread, and sends the outcome back through handler.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.PsRepairDetailActivity;
import com.ixdavo.ifationcommunity.app.adapter.PsRepairDetailAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.TwoBtnDialogFrag;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.view.SpaceItemDecorationHorizontal;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.TimePickerDialog;
import com.telbetia.common.dialog.ShowTimePickDialog;
import com.telbetia.common.utils.T;
import com.pay.PayResult;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the details of a repair request.
 * Use the {@link PsRepairDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PsRepairDetailFragment extends BaseFragment implements View.OnClickListener{
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvDetail;
    private TextView tvPay;
    private TextView updateTime;
    private TextView tvTenement;
    private TextView tvCall;
    private TextView tvPrice;
    private TextView tvGopay;
    private ImageView ivUpdate;
    private TextView tvCancel;
    private RecyclerView recyclerView;
    /**
     * The request being shown, read from the arguments in onCreate and used by every action; when
     * it is null, initView fills nothing and wires only the cancel and pay listeners.
     */
    private PsCommonRepairBean detailBean;

    private View vCancel;
    private LinearLayout payLayout;
    private View vCall;

    /**
     * Message codes that the payment thread sends to handler, matched against Message.what.
     */
    private final int PAY_SUCCESS=0;
    private final int PAY_FAIL=1;
    private OnFragmentInteractionListener mListener;

    public PsRepairDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PsRepairDetailFragment.
     */
    public static PsRepairDetailFragment newInstance(PsCommonRepairBean detailBean) {
        PsRepairDetailFragment fragment = new PsRepairDetailFragment();
        Bundle args = new Bundle();
        // Arguments stored as Serializable survive fragment recreation, when the system uses the
        // empty constructor and onCreate reads the bean again.
        args.putSerializable(ARG_PARAM1, detailBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            detailBean = (PsCommonRepairBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ps_repair_detail, container, false);
        // initView looks up child views, so it must run after inflation, and it relies on onCreate
        // having already read detailBean.
        initView(view);
        return view;
    }

    public void onButtonPressed(Uri uri) {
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

    private void initView(View view) {
        tvName = view.findViewById(R.id.tv_name);
        tvStatus = view.findViewById(R.id.tv_status);
        tvDetail = view.findViewById(R.id.tv_detail);
        tvPay = view.findViewById(R.id.tv_pay);
        updateTime = view.findViewById(R.id.update_time);
        tvTenement = view.findViewById(R.id.tv_tenement);
        tvGopay = view.findViewById(R.id.tv_gopay);
        ivUpdate = view.findViewById(R.id.iv_update);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvCall = view.findViewById(R.id.tv_call);
        vCancel = view.findViewById(R.id.v_cancel);
        vCall = view.findViewById(R.id.v_call);
        payLayout = view.findViewById(R.id.pay_layout);
        tvPrice = view.findViewById(R.id.tv_price);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Cancelling goes through a confirmation dialog; only its confirm button reaches
        // httpCancelApply.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        tvGopay.setOnClickListener(this);

        if(detailBean!=null){
            // The picture field is a comma-separated list, so "a.jpg,b.jpg" gives two items in a
            // horizontal list with 10-unit spacing; an empty field leaves the RecyclerView without
            // an adapter.
            if(!TextUtils.isEmpty(detailBean.getPicture())) {
                String[] pictures = detailBean.getPicture().split(",");
                PsRepairDetailAdapter adapter = new PsRepairDetailAdapter(getActivity(), pictures);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                SpaceItemDecorationHorizontal spaceItemDecorationHorizontal = new SpaceItemDecorationHorizontal(10,true);
                recyclerView.addItemDecoration(spaceItemDecorationHorizontal);
                recyclerView.setAdapter(adapter);
            }
            tvName.setText(detailBean.getTitle() + "  " + detailBean.getCreateTime());
            tvDetail.setText(detailBean.getDesc());

            updateTime.setText("预约维修时间：" + detailBean.getAppointmentTime());
            tvTenement.setText("物业：" + detailBean.getPropertyName());
            tvPrice.setText("￥" + detailBean.getCost());
            int paystatus = detailBean.getPay_status();
            // A positive cost shows the unpaid label when pay_status is 0 and the paid label for
            // any other value; a cost of zero or less shows the price-pending text and hides the
            // pay bar.
            if(detailBean.getCost()>0){
                if (paystatus == 0) {
                    tvPay.setText("未支付￥" + detailBean.getCost());
                } else {
                    tvPay.setText("已支付￥" + detailBean.getCost());
                }
            }else{
                tvPay.setText("价格待定");
                payLayout.setVisibility(View.GONE);
            }

            int status = detailBean.getStatus();
            // This runs after the cost check, so the pay bar stays visible only when cost is above
            // zero and pay_status is not 1; for example, cost 50 with pay_status 0 shows the
            // unpaid amount and keeps the bar.
            if(detailBean.getPay_status()==1){
                payLayout.setVisibility(View.GONE);
            }
            switch (status) {
                // Status 0 is the pending state, the only one that shows the cancel and call
                // controls; it also casts the host to PsRepairDetailActivity to change the title,
                // so this fragment must be hosted by that activity.
                case 0:
                    tvStatus.setText("正在申请");
                    tvCancel.setVisibility(View.VISIBLE);
                    vCancel.setVisibility(View.VISIBLE);
                    tvCall.setVisibility(View.VISIBLE);
                    vCall.setVisibility(View.VISIBLE);
                    ((PsRepairDetailActivity)getActivity()).changeTitle();
                    break;
                // Statuses 1 to 4 each hide controls that no longer apply; any other code leaves
                // the status text and visibilities as the layout sets them.
                case 1:
                    tvStatus.setText("已接单");
                    tvCall.setVisibility(View.GONE);
                    break;
                case 2:
                    tvStatus.setText("已完成");
                    ivUpdate.setVisibility(View.GONE);
                    tvCall.setVisibility(View.GONE);
                    break;
                case 3:
                    tvStatus.setText("已取消");
                    ivUpdate.setVisibility(View.GONE);
                    break;
                case 4:
                    tvStatus.setText("已投诉");
                    ivUpdate.setVisibility(View.GONE);
                    break;
            }

            // The reschedule and call listeners are set only when a bean is present, because their
            // handlers read detailBean.
            ivUpdate.setOnClickListener(this);
            tvCall.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Shared handler for the reschedule icon, the pay button and the call button; cancel has
        // its own listener.
        switch (view.getId()){
            case R.id.iv_update:
                // The picker formats with the given pattern, and only its dateText argument is
                // sent as the new appointment time.
                new ShowTimePickDialog().showTimePickDialog(getActivity(), "yyyy-MM-dd HH:mm:ss", new TimePickerDialog.OnTimeChangedListener() {
                    @Override
                    public void onTimeChanged(String dateText, String timeText) {
                        httpUpdateTime(dateText);
                    }
                });
                break;
            case R.id.tv_gopay:
                getPayInfo();
                break;
            case R.id.tv_call:
                // KeyBoardActivity receives the manager's number under the "callNum" extra.
                Intent intent = new Intent(getActivity(), KeyBoardActivity.class).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("callNum",detailBean.getCallManager());
                startActivity(intent);
                break;
        }
    }

    /**
     * Asks the server for a payment order string; orderId is "WB" plus the repair id, so repair 42
     * gives "WB42", and totalAmount is the cost in string form. On code 200 with non-null data it
     * hands the string to doPay; any other response shows a toast.
     */
    private void getPayInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        params.put("orderId", "WB" + detailBean.getRepairId());
        params.put("totalAmount", detailBean.getCost() + "");

        Tools.showLoadingDialog(getActivity());
        VolleyListenerInterface vlif = new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                Gson gson = new Gson();
                // 顶层json
                JBaseBean<String> baseData = gson.fromJson(result, new TypeToken<JBaseBean<String>>() {}.getType());

                if (baseData!=null && baseData.getCode() == 200) {
                    if (baseData.getData()!=null){
                        doPay(baseData.getData().toString());
                    }
                } else {
                    Tools.showToast(UbiApplication.getContext(), "数据错误！！！");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
                Tools.showToast(UbiApplication.getContext(), "取消失败！！！");
            }
        };
        VolleyUtil.RequestPost("https://api.vendor.example/intellmanagerV2.0/front/aliPay", params, vlif);
    }

    /**
     * payV2 blocks until the payment screen finishes, so it runs on a new thread; the result map
     * is wrapped in PayResult, and only the status string decides which code is sent to handler,
     * since views may be changed only on the main thread.
     */
    private void doPay(final String content){
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(content,true);

                PayResult payResult = new PayResult(result);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    handler.sendEmptyMessage(PAY_SUCCESS);
                } else {
                    handler.sendEmptyMessage(PAY_FAIL);
                }
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the
     * fragment, so messages from the payment thread are handled there. Success updates the views
     * to paid and completed and broadcasts a refresh, but leaves detailBean unchanged.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PAY_SUCCESS:
                    payLayout.setVisibility(View.GONE);
                    tvPay.setText("已支付￥" + detailBean.getCost());
                    tvStatus.setText("已完成");
                    ivUpdate.setVisibility(View.GONE);
                    updateMainPage();
                    break;
                case PAY_FAIL:
                    T.showShort(UbiApplication.getContext(), "支付失败!!!");
                    break;
            }
        }
    };

    private void showDialog() {
        TwoBtnDialogFrag twoBtnDialogFrag = new TwoBtnDialogFrag(getActivity(), R.mipmap.emptydialog_bg, "您确定要取消申请？", Gravity.CENTER, new OnResultListener() {
            @Override
            public void onCall(int id, Object object) {
                // The dialog reports id 0 for confirm; any other id does nothing.
                if (id == 0) {
                    httpCancelApply();
                }
            }
        });
        twoBtnDialogFrag.showDialog();
    }

    /**
     * 取消申请维修
     */
    private void httpCancelApply() {
        // Without a logged-in user it returns before showing the loading dialog, so nothing
        // visible happens.
        if (NewMainActivity.loginBean == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("repairId", String.valueOf(detailBean.getRepairId()));
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        params.put("type", "1");
        params.put("method", "1");

        Tools.showLoadingDialog(getActivity());
        VolleyListenerInterface vlif = new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                // fastjson parses into the raw JBaseBean because only the code is checked.
                JBaseBean baseData = com.alibaba.fastjson.JSON.parseObject(result, JBaseBean.class);

                if (baseData!=null && baseData.getCode() == 200) {
                    Tools.showToast(UbiApplication.getContext(), "取消成功！！！");
                    tvStatus.setText("已取消");
                    tvCancel.setVisibility(View.GONE);
                    vCancel.setVisibility(View.GONE);
                    payLayout.setVisibility(View.GONE);
                    // Sets the bean's status to 3 so the local state matches the cancelled view.
                    detailBean.setStatus(3);
                    updateMainPage();
                } else {
                    Tools.showToast(UbiApplication.getContext(), "取消失败！！！");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
                Tools.showToast(UbiApplication.getContext(), "取消失败！！！");
            }
        };
        VolleyUtil.RequestPost("https://api.vendor.example/intellmanagerV2.0/repair/recall", params, vlif);
    }

    /**
     * Posts the new appointment time for this repair; on success the label shows the same string
     * that was sent, not a value from the response.
     */
    private void httpUpdateTime(String time) {
        if (NewMainActivity.loginBean == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("repairId", String.valueOf(detailBean.getRepairId()));
        params.put("systemJyh", NewMainActivity.loginBean.getUsername());
        params.put("appointmentTime", time);

        Tools.showLoadingDialog(getActivity());
        VolleyListenerInterface vlif = new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean baseData = com.alibaba.fastjson.JSON.parseObject(result, JBaseBean.class);
                if (baseData!=null && baseData.getCode() == 200) {
                    // time is captured by the anonymous listener, which Java allows because the
                    // parameter is never reassigned.
                    updateTime.setText("预约维修时间：" + time);
                    Tools.showToast(UbiApplication.getContext(), "修改成功！！！");
                    updateMainPage();
                } else {
                    Tools.showToast(UbiApplication.getContext(), "修改失败！！！");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                Tools.hideLoadingDialog();
                Tools.showToast(UbiApplication.getContext(), "修改失败！！！");
            }
        };
        VolleyUtil.RequestPost("https://api.vendor.example/intellmanagerV2.0/repair/bespeak", params, vlif);
    }

    /**
     * Broadcasts "update_mine_page" so other screens can reload after a change. It sends through
     * the application context, so it still works after the fragment is detached.
     */
    public void updateMainPage(){
        Intent intent = new Intent();
        intent.setAction("update_mine_page");
        UbiApplication.getContext().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
