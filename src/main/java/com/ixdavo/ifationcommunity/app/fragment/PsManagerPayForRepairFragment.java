/*
 * Displays one repair job's details and its history of payment reminders, and lets the manager
 * push a new reminder or phone the owner. onCreateView binds the views through initView. The host
 * must then call initData with the repair bean. initData stores the bean, attaches the reminder
 * adapter, loads the reminder log from the server and fills in the text fields and the photo grid.
 * A click on the reminder icon opens a reused send window, and its text goes to sendMsg. When
 * sendMsg gets a 200 reply it reloads the log through initMsg, so the count and the list match the
 * server again.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.adapter.ImageAdapter;
import com.ixdavo.ifationcommunity.app.adapter.PsManagerRemindPayMsgAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PsCommonRepairBean;
import com.ixdavo.ifationcommunity.app.entity.PsManagerRemindListBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//维保报修账单
public class PsManagerPayForRepairFragment extends Fragment implements View.OnClickListener {

    /**
     * View references are bound once in initView. tv_warn_pay holds the reminder count text that
     * initMsg writes.
     */
    private TextView item_title, item_status, item_content, tv_need_pay, tv_warn_pay,
            tv_done_time, tv_book_time, tv_ps_name;
    private ImageView iv_warn_pay, iv_call_ps;
    private RecyclerView recycler_view, ry_remind_count;
    /**
     * This stays null until initData runs. initMsg, sendMsg and the call button all read it, so
     * they depend on initData having been called.
     */
    private PsCommonRepairBean bean;
    private PsManagerRemindPayMsgAdapter adapter;
    /**
     * The window is built on the first reminder click and then reused for every later one.
     */
    private SendMsgPopupWindow window;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_payment_repair, container, false);
        // The views must be bound here, before the host calls initData, because initData writes
        // straight into them.
        initView(view);
        return view;
    }

    private void initView(View view) {
        item_title = view.findViewById(R.id.tv_name);
        item_status = view.findViewById(R.id.tv_status);
        item_content = view.findViewById(R.id.tv_detail);
        recycler_view = view.findViewById(R.id.recycler_view);
        tv_need_pay = view.findViewById(R.id.tv_pay);
        tv_warn_pay = view.findViewById(R.id.tv_remind_count);
        tv_done_time = view.findViewById(R.id.tv_done_time);
        tv_book_time = view.findViewById(R.id.tv_book_time);
        tv_ps_name = view.findViewById(R.id.tv_ps_name);
        iv_warn_pay = view.findViewById(R.id.iv_warn_pay);
        iv_call_ps = view.findViewById(R.id.iv_call_ps);
        ry_remind_count = view.findViewById(R.id.ry_remind_count);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Only the layout manager is set here. The adapter is attached later in initAdapter, once
        // a bean exists.
        ry_remind_count.setLayoutManager(manager);
        iv_warn_pay.setOnClickListener(this);
        iv_call_ps.setOnClickListener(this);
    }

    public void initData(PsCommonRepairBean bean) {
        this.bean = bean;
        // The adapter is attached before initMsg starts the request, so the success callback
        // always has an adapter to fill.
        initAdapter();
        initMsg();
        item_title.setText(bean.getTitle());
        // Status codes 0 to 4 each map to a fixed label. Any other value leaves whatever text the
        // view already held.
        if (bean.getStatus() == 0) {
            item_status.setText("正在申请");
        } else if (bean.getStatus() == 1) {
            item_status.setText("已接单");
        } else if (bean.getStatus() == 2) {
            item_status.setText("已完成");
        } else if (bean.getStatus() == 3) {
            item_status.setText("已取消");
        } else if (bean.getStatus() == 4) {
            item_status.setText("投诉");
        }
        item_content.setText(bean.getDesc());
        // The cost is appended as-is after the unpaid prefix and the currency sign, with no
        // formatting.
        tv_need_pay.setText("未支付￥" + bean.getCost());
        tv_done_time.setText(bean.getAppointmentTime());
        tv_book_time.setText(bean.getCreateTime());
        tv_ps_name.setText(bean.getReceivingName());
        // The picture string is a comma-separated list, so "a.jpg,b.jpg" fills two cells of the
        // three-column grid. When it is null, the grid is left untouched.
        if (bean.getPicture() != null) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
            recycler_view.setLayoutManager(manager);
            String[] path = bean.getPicture().split(",");
            ImageAdapter imageAdapter = new ImageAdapter(getActivity());
            imageAdapter.setData(path);
            recycler_view.setAdapter(imageAdapter);
        }
    }

    private void initAdapter() {
        adapter = new PsManagerRemindPayMsgAdapter();
        ry_remind_count.setAdapter(adapter);
    }

    private void initMsg() {
        Map<String, String> params = new HashMap<>();
        // payType "1" together with the repair id as fkId selects this repair's reminder log.
        params.put("payType", "1");
        params.put("fkId", "" + bean.getRepairId());
        // The loading dialog shown here is hidden in both callbacks.
        Tools.showLoadingDialog(getActivity());
        VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0/pay/listPaymentLog",
                params, new VolleyListenerInterface(getActivity()) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<PsManagerRemindListBean>> base = gson.fromJson(result,
                                new TypeToken<JBaseBean<List<PsManagerRemindListBean>>>() {
                                }.getType());
                        // Only a code of 200 updates the screen. The count label uses the list
                        // size, so three log entries give a count of 3. The same list then
                        // replaces the adapter data.
                        if (base != null && base.getCode() == 200) {
                            tv_warn_pay.setText("已催缴" + base.getData().size() + "次");
                            adapter.setData(base.getData());
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                    }
                });
    }

    private void initSaySomeThingsWindow() {
        // The window is created lazily. Its listener drops null or empty text, so only real
        // content reaches sendMsg.
        if (window == null) {
            window = new SendMsgPopupWindow(getActivity(), new SendMsgPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String text) {
                    if (text != null && !text.isEmpty()) {
                        PsManagerPayForRepairFragment.this.sendMsg(text);
                    }
                }
            });
        }
        window.setText("发送");
        // The popup is centred over the host activity's ly_item view, so the host layout must
        // contain that id.
        window.showAtLocation((View) getActivity().findViewById(R.id.ly_item), Gravity.CENTER, 0, 0);
    }

    private void sendMsg(String text) {
        Map<String, String> params = new HashMap<>();
        // The reminder request carries status "1", the repair id as pkId and the typed text as
        // dectContent.
        params.put("status", "1");
        params.put("pkId", "" + bean.getRepairId());
        params.put("dectContent", text);
        Tools.showLoadingDialog(getActivity());
        VolleyUtil.RequestPost("https://www.community-service.example/intellmanagerV2.0/pay/pushPaymentMessage",
                params, new VolleyListenerInterface(getActivity()) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<PsManagerRemindListBean>> base = gson.fromJson(result,
                                new TypeToken<JBaseBean>() {
                                }.getType());
                        if (base != null && base.getCode() == 200) {
                            // A successful send calls initMsg again, which shows its own loading
                            // dialog and refreshes both the count and the list.
                            initMsg();//刷新消息
                        }else{
                            // A non-200 code and a network error both show the same failure toast.
                            T.showShort(UbiApplication.getContext(), "催缴通知发送失败!");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "催缴通知发送失败!");
                        Tools.hideLoadingDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_warn_pay:
                initSaySomeThingsWindow();
                break;
            case R.id.iv_call_ps:
                // The call button opens KeyBoardActivity with flag value 1 and passes the owner's
                // number under the "callNum" extra.
                Intent intent = new Intent(getActivity(), KeyBoardActivity.class).setFlags(1);
                intent.putExtra("callNum", bean.getCallOwner());
                startActivity(intent);
                break;
        }
    }
}
