/*
 * Shows the user's online facility applications and sends each item action either to the dial pad
 * or to the apply screen. onCreateView first wires the adapter through initView and then sends two
 * separate POST requests. The first stores a contact number in mPhoneNum. The second loads the
 * application list into both the adapter and dataList. Both requests read the static
 * NewMainActivity.loginBean and do nothing when it is null, so the list stays empty. The item
 * callback looks up dataList by position, so apply actions work only after the list response has
 * arrived.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Property.fragment.MyPullToRefreshLV;
import com.ixdavo.ifationcommunity.app.activity.KeyBoardActivity;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.activity.PsOnlineFaclityApplyActivity;
import com.ixdavo.ifationcommunity.app.adapter.OnlineFacilityAdapter;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyFacilityBean;
import com.ixdavo.ifationcommunity.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName:OnlineFacilityFragment
 * Function:小区服务申请页面
 */
public class OnlineFacilityFragment extends BaseFragment {
    /**
     * Root view from onCreateView; initView finds its children through it, so it must be assigned
     * before initView runs.
     */
    private View mView;
    private MyPullToRefreshLV pullToRefreshLV;
    private OnlineFacilityAdapter facilityAdapter;
    /**
     * List from the last getApplyList reply that had code 200; the item callback reads the full
     * bean from it by position. It is null until such a reply arrives.
     */
    private List<PropertyFacilityBean> dataList;
    /**
     * Set from getPropertyContact's data on a 200 reply; it stays null without a login or when the
     * request fails.
     */
    private String mPhoneNum = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_online_facility, null);
        initView();
        initPhoneNum();
        httpFacilityList();
        return mView;
    }

    private void initPhoneNum() {
        // With no login there is no request and mPhoneNum stays null.
        if (NewMainActivity.loginBean == null) return;
        Map<String, String> arrayMap = new HashMap<>();
        // Sends the xqid of the first login params entry, so loginBean must hold at least one
        // entry by now.
        arrayMap.put("xqId", "" + NewMainActivity.loginBean.getParams().get(0).getXqid());
        Tools.showLoadingDialog(getActivity());
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/ps/getPropertyContact", arrayMap,
                new VolleyListenerInterface(getActivity()) {
                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        // Gson parses the wrapper with a single String as data; any code other
                        // than 200 leaves mPhoneNum unchanged.
                        JBaseBean<String> baseBean = new Gson().fromJson(result, new TypeToken<JBaseBean<String>>() {
                        }.getType());
                        if (baseBean != null && baseBean.getCode() == 200) {
                            mPhoneNum = baseBean.getData();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        Tools.hideLoadingDialog();
                    }
                }
        );
    }

    private void initView() {
        pullToRefreshLV = (MyPullToRefreshLV) mView.findViewById(R.id.refresh_list);
        facilityAdapter = new OnlineFacilityAdapter(getActivity(), new OnlineFacilityAdapter.OnItemListener() {
            @Override
            public void call(Object o, PropertyFacilityBean entity) {
                // The adapter passes an ArrayMap holding "type" and "position". Both must be
                // present as Integers, or the casts and unboxing throw.
                ArrayMap<String, Object> arrayMap = (ArrayMap<String, Object>) o;
                int type = (int) arrayMap.get("type");
                int position = (int) arrayMap.get("position");
                // Type 1 dials and type 2 opens the apply screen; any other value is ignored.
                if (type == 1) {
                    // 拨打电话，目标号码是该条目的管理员号码
                    Intent intent = new Intent(getActivity(), KeyBoardActivity.class).setFlags(1);
                    intent.putExtra("callNum", entity.getCallManager());
                    startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(getActivity(), PsOnlineFaclityApplyActivity.class);
                    // Sends the bean from dataList, not the entity given to the callback. The cast
                    // needs PropertyFacilityBean to be Serializable, and position must be a valid
                    // index into dataList.
                    intent.putExtra("entity", (Serializable) dataList.get(position));
                    startActivity(intent);
                }
            }
        });
        pullToRefreshLV.setAdapter(facilityAdapter);
    }

    private void httpFacilityList() {
        if (NewMainActivity.loginBean == null) return;
        String userNo = NewMainActivity.loginBean.getUsername();

        // The server identifies the user by "systemJyh", sent here as the login username.
        Map<String, String> params = new HashMap<>(2);
        params.put("systemJyh", userNo);
        VolleyUtil.RequestPost("https://www.server.example/intellmanagerV2.0/online/getApplyList", params, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                // fastjson parses this reply with a TypeReference, which keeps the List's element
                // type when the generic wrapper is built.
                JBaseBean<List<PropertyFacilityBean>> baseBean = JSON.parseObject(result,
                        new TypeReference<JBaseBean<List<PropertyFacilityBean>>>() {
                        });
                if (baseBean != null && baseBean.getCode() == 200) {
                    dataList = baseBean.getData();
                    // dataList is still replaced when the list is null or empty, but the adapter
                    // keeps whatever rows it showed before.
                    if (dataList != null && dataList.size() > 0) {
                        facilityAdapter.setList(dataList);
                    }
                }
            }

            // Errors are ignored here; this request showed no loading dialog, so there is none to
            // hide.
            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }
}
