/*
 * Shows one property-fee record given through initData and lets the manager call the payer or push
 * a payment reminder. onCreateView only binds the views. initData must run afterwards: it sets
 * bean, creates a fresh adapter, fills the texts and requests the reminder history. A reminder
 * typed into SendMsgPopupWindow is posted by sendMsg, and a 200 reply runs initMsg again so the
 * count and list refresh. Both requests use bean.getPcId(), and both buttons read bean, so
 * initData must be called before either button is used.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixdavo.ifationcommunity.app.adapter.PsManagerRemindPayMsgAdapter;
import com.ixdavo.ifationcommunity.app.dialogfrag.SendMsgPopupWindow;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyManagerForPropertyBean;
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

public class PsManagerPayForPSFragment extends Fragment implements View.OnClickListener {
    private TextView item_title, item_time, text_details, tv_pay, tv_remind_count, tv_keeper_name;
    private ImageView iv_warn_pay, item_call_applier;
    private RecyclerView ry_remind_his;
    /**
     * Record on display; null until initData is called.
     */
    private PropertyManagerForPropertyBean bean;
    private PsManagerRemindPayMsgAdapter adapter;
    /**
     * Created on the first reminder tap and reused after that.
     */
    private SendMsgPopupWindow window;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager_payment_ps, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        item_title = view.findViewById(R.id.item_title);
        item_time = view.findViewById(R.id.item_time);
        text_details = view.findViewById(R.id.text_details);
        tv_pay = view.findViewById(R.id.tv_pay);
        tv_remind_count = view.findViewById(R.id.tv_remind_count);
        iv_warn_pay = view.findViewById(R.id.iv_warn_pay);
        tv_keeper_name = view.findViewById(R.id.tv_keeper_name);
        item_call_applier = view.findViewById(R.id.item_call_applier);
        ry_remind_his = view.findViewById(R.id.ry_remind_his);
        iv_warn_pay.setOnClickListener(this);
        item_call_applier.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ry_remind_his.setLayoutManager(layoutManager);
    }

    /**
     * Can be called again for another record; each call replaces the adapter and requests the
     * history again. The views from initView must already exist.
     */
    public void initData(PropertyManagerForPropertyBean msgBean) {
        this.bean = msgBean;
        initAdapter();
        initMsg();
        // A month of 0 keeps the layout's default title.
        if (bean.getMonth() != 0) {
            item_title.setText(bean.getMonth() + "月份物业缴费");
        }
        if (bean.getCreateTime() != null) {
            item_time.setText(bean.getCreateTime());
        }
        if (bean.getPaySystemJyh() != null) {
            tv_keeper_name.setText(bean.getPaySystemJyh());
        }
        // Builds one line per option. For example, "Water" at 12.5 and "Power" at 30 give "Water:
        // ￥12.5\nPower: ￥30\n". With no options the details text is set to empty.
        StringBuilder item = new StringBuilder();
        if (bean.getOptions() != null && bean.getOptions().size() > 0) {
            List<PropertyManagerForPropertyBean.OptionsList> optionsList = bean.getOptions();
            int size = bean.getOptions().size();
            for (int i = 0; i < size; i++) {
                item.append(optionsList.get(i).getOptionsName()).append(": ￥").append(optionsList.get(i).getCost()).append("\n");
            }
        }
        // The total is set every time, unlike the null-checked fields above.
        tv_pay.setText("未支付 ￥" + bean.getCostTotal());
        text_details.setText(item.toString());
    }

    private void initAdapter() {
        // A new adapter replaces the old one, so rows from an earlier record are dropped.
        adapter = new PsManagerRemindPayMsgAdapter();
        ry_remind_his.setAdapter(adapter);
    }

    private void initSaySomeThingsWindow() {
        // Built only once; later taps just reset its button text and show it again.
        if (window == null) {
            window = new SendMsgPopupWindow(getActivity(), new SendMsgPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(String bean) {
                    // Null or empty text is dropped without sending a request.
                    if (bean != null && !bean.isEmpty()) {
                        sendMsg(bean);
                    }
                }
            });
        }
        window.setText("发送");
        // The anchor ly_item is found in the host activity, not in this fragment's view, so the
        // activity's layout must contain it.
        window.showAtLocation((View) getActivity().findViewById(R.id.ly_item), Gravity.CENTER, 0, 0);
    }

    private void initMsg() {
        // 这里是查询支付记录
        Map<String, String> arrayMap = new HashMap<>();
        // payType "2" with fkId selects the log for this record; sendMsg sends the same id as
        // pkId, with status "2".
        arrayMap.put("payType", "2");
        arrayMap.put("fkId", "" + bean.getPcId());
        Tools.showLoadingDialog(getActivity());
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/pay/listPaymentLog", arrayMap,
                new VolleyListenerInterface(getActivity()) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        JBaseBean<List<PsManagerRemindListBean>> baseBean = new Gson().fromJson(result,
                                new TypeToken<JBaseBean<List<PsManagerRemindListBean>>>() {
                                }.getType());
                        if (baseBean != null && baseBean.getCode() == 200) {
                            // The count shown is the number of log entries returned. On a 200
                            // reply, data must be a list, since its size is read without a null
                            // check.
                            tv_remind_count.setText("已催缴" + baseBean.getData().size() + "次");
                            adapter.setData(baseBean.getData());
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                    }
                }
        );
    }

    private void sendMsg(String msg) {
        Map<String, String> arrayMap = new HashMap<>();
        arrayMap.put("status", "2");
        arrayMap.put("pkId", "" + bean.getPcId());
        arrayMap.put("dectContent", msg);
        Tools.showLoadingDialog(getActivity());
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/pay/pushPaymentMessage", arrayMap,
                new VolleyListenerInterface(getActivity()) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        // Parsed as a raw JBaseBean because only the code is checked.
                        JBaseBean baseBean = new Gson().fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        if (baseBean != null && baseBean.getCode() == 200) {
                            // Loads the history again so the new reminder appears in the count and
                            // the list.
                            initMsg();
                        } else {
                            T.showShort(UbiApplication.getContext(), "推送失败!");
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "发送失败!");
                        Tools.hideLoadingDialog();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_call_applier:
                Intent intent = new Intent(getActivity(), KeyBoardActivity.class).setFlags(1);
                // Dials the same paySystemJyh value shown as the keeper name;
                // OnlineFacilityFragment's call intent uses the same flag value 1.
                intent.putExtra("callNum", bean.getPaySystemJyh());
                startActivity(intent);
                break;
            case R.id.iv_warn_pay:
                initSaySomeThingsWindow();
                break;
        }
    }
}
