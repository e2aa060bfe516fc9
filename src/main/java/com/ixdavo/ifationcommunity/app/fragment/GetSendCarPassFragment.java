/*
 * Shows the list of passes this user has sent, fetched from a pass-card web service, and lets the
 * user recall one pass, delete one pass, or clear them all. onCreate subscribes to an RxBus event,
 * and onCreateView builds the views and calls httpPost(""). When that call's listener reports 157,
 * sendPassList posts to checkPasscard and puts the reply into both listParams and the adapter.
 * Recall and delete post to their own endpoints and, on code 200, call sendPassList again. Item
 * actions index listParams by the adapter's position, so they need a completed list load, and the
 * RxBus subscription is released in onDestroy.
 */
package com.ixdavo.ifationcommunity.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.ixdavo.ifationcommunity.R;
import com.ixdavo.ifationcommunity.app.Constants;
import com.ixdavo.ifationcommunity.app.UbiApplication;
import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.ixdavo.ifationcommunity.app.adapter.CarPassAdapter;
import com.ixdavo.ifationcommunity.app.community.fragment.PassCardDetailActivity;
import com.ixdavo.ifationcommunity.app.comunication.bean.AllPassBean;
import com.ixdavo.ifationcommunity.app.comunication.bean.DetailPassBean;
import com.ixdavo.ifationcommunity.app.db.model.SendPassInfo;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPassCarBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForSendPassCardFrag;
import com.ixdavo.ifationcommunity.app.rxutil.RxImpl;
import com.ixdavo.ifationcommunity.util.Tools;
import com.ixdavo.ifationcommunity.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbetia.common.utils.T;
import com.util.http.volley.VolleyListenerInterface;
import com.util.http.volley.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GetSendCarPassFragment extends Fragment implements View.OnClickListener, RxImpl {

    /**
     * Bundle key that onCreate checks when it restores mContent from saved state.
     */
    private static final String KEY_CONTENT = "InterestFragment:Content";
    private LinearLayout llSearch;
    private LinearLayout llDelete;
    private CarPassAdapter adapter;
    private ArrayList<String[]> passCardInfos;
    /**
     * Holds the reply object from httpPost when the listener reports 157; nothing else in this
     * class reads it.
     */
    private AllPassBean passBean;
    /**
     * Read only by intoDetail, which indexes it with the clicked position minus one.
     */
    private ArrayList<SendPassInfo> sendList;

    private String mContent = "???";
    /**
     * Index of the row whose action was last tapped, used directly as an index into listParams.
     */
    private int position;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    /**
     * 访客、车辆通行证 列表
     */
    private List<PropertyPassCarBean> listParams = null;
    /**
     * Kept so that unSubRx can end the subscription made in initRx.
     */
    private Subscription rxSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
        // Subscribing in onCreate lets the bus event arrive before the view exists; it stays
        // active until onDestroy.
        initRx();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_interest,
                container, false);

        initViews(rootView);
        initSwipeLayout(rootView);

        Log.v("SendPassCardFragment", "SendPassCardFragment");

        // Starts the first load; the list itself is filled only after the listener reports 157 and
        // sendPassList returns.
        httpPost("");
        return rootView;
    }

    private void initViews(View contentView) {

        llSearch = (LinearLayout) contentView.findViewById(R.id.ll_searchs);
        llDelete = (LinearLayout) contentView.findViewById(R.id.ll_delete);

        llSearch.setOnClickListener(this);
        llDelete.setOnClickListener(this);

        CustomListView listView = (CustomListView) contentView.findViewById(R.id.lv_passcard);
        adapter = new CarPassAdapter(getActivity(), 0);
        adapter.setListener(new OnItemListener() {
            @Override
            public void call(Object value) {
                // The adapter sends a map with "type", "position" and "text"; for example
                // {"type":"2","position":3} deletes listParams.get(3).
                Map<String, Object> map = (Map) value;
                String type = (String) map.get("type");
                position = (Integer) map.get("position");
                if (map == null || type == null) {
                    return;
                }
                // Type "0" only logs the tap, and any type other than "0", "1" or "2" does
                // nothing.
                if (type.equals("0")) {// 详情
                    Log.v("OnItemListener", type + ":" + map.get("text"));
                } else if (type.equals("1")) {//撤销
                    //调用撤销通行证的接口
                    recallPass(listParams.get(position));
                    Log.v("OnItemListener", type + ":" + map.get("text"));
                } else if (type.equals("2")) {// 删除
                    Log.v("OnItemListener", type + ":" + map.get("text"));
                    deletePass(listParams.get(position));
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int index, long l) {
            }
        });
    }

    private void initSwipeLayout(View contentView) {
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
        swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_container);
        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the list and hides the spinner after a fixed 3000 ms, whether or not the
                // reply has arrived.
                sendPassList();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        // Pull-to-refresh is enabled only while the scroll view is at the top (scrollY == 0), so a
        // downward drag inside scrolled content scrolls back up instead of refreshing.
        if (scrollView != null) {
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                }
            });
        }
    }

    /**
     * 撤销通行证
     * /intellmanagerV2.0//park/recallPasscard
     */
    private void recallPass(PropertyPassCarBean bean) {

        Map<String, String> maps = new HashMap<>();
        maps.put("systemJyh", NewMainActivity.loginBean.getUsername());//systemJyh 设备jyh
        // Appending "" turns the id into a string, so an id of 42 is sent as "42".
        maps.put("passcardId", bean.getPasscardId() + "");//passcardId 通行证Id
        VolleyUtil.RequestPost("https://service.example/intellmanagerV2.0//park/recallPasscard"
                , maps, new VolleyListenerInterface(getActivity()) {

                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        // Only the code field is read; any code other than 200 gives no toast and
                        // no reload.
                        JBaseBean baseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                T.showShort(UbiApplication.getContext(), "操作成功!");
                                //刷新通行证列表
                                sendPassList();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network or HTTP failures show a toast and leave the list as it is.
                        T.showShort(UbiApplication.getContext(), "操作失败!");
                        Tools.hideLoadingDialog();
                    }
                }

        );
    }

    /**
     * 请求通行证列表
     */
    private void sendPassList() {
        Map<String, String> maps = new HashMap<>();
        maps.put("systemJyh", NewMainActivity.loginBean.getUsername());//systemJyh 设备jyh
        // Sent as the fixed value "1"; delPasscard also receives method "1".
        maps.put("method", "1");
        VolleyUtil.RequestPost("https://service.example/intellmanagerV2.0//park/checkPasscard"
                , maps, new VolleyListenerInterface(getActivity()) {

                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean<List<PropertyPassCarBean>> baseBean = gson.fromJson(result, new TypeToken<JBaseBean<List<PropertyPassCarBean>>>() {
                        }.getType());
                        if (baseBean != null) {
                            // Both code 200 and non-null data are required; otherwise the current
                            // list stays as it was.
                            if (baseBean.getCode() == 200 && baseBean.getData() != null) {
                                //请求成功,移除之前发送通行证列表然后添加
                                if (listParams != null) {
                                    listParams.clear();
                                }
                                // listParams gets the same data that the adapter receives, so
                                // adapter positions line up with listParams indexes.
                                listParams = baseBean.getData();
                                //刷新通行证列表
                                adapter.setList(baseBean.getData());
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "获取失败!");
                        Tools.hideLoadingDialog();
                    }
                }

        );
    }

    //跳转到我发送的通行证详情
    private void intoDetail(AdapterView<?> adapterView, int position) {
        DetailPassBean bean = null;
        String iteam = (String) adapterView.getItemAtPosition(position);
        // The row's item must be a numeric string, or parseInt throws NumberFormatException.
        int spiAccound = Integer.parseInt(iteam);
        //被点击的item的position 在数据中是position-1
        SendPassInfo info = sendList.get(position - 1);
        if (info != null) {
            DetailPassBean.DetailParamsInfo params = new DetailPassBean.DetailParamsInfo();
            params.setJyhid(info.getParams().getJyhidhost());
            params.setPasscardid(info.getParams().getPasscardid());
            params.setXqid(info.getParams().getXqid());
            params.setType(info.getParams().getType());

            bean = new DetailPassBean();
            bean.setCMD(112);
            bean.setFROM(UbiApplication.getInstance().getMySipAccount());
            bean.setPV(info.getPV());
            bean.setSEQ(info.getSEQ());
            bean.setTO(Constants.AccsTempSipNumber);
            bean.setParams(params);
        }
        //进入详情界面
        Bundle bundle = new Bundle();
        // bean stays null when the sendList entry is null, so the detail screen then gets a null
        // "info".
        bundle.putSerializable("info", bean);
        Intent intent = new Intent(getActivity(), PassCardDetailActivity.class);
        intent.putExtra("isSend", true);
        intent.putExtra("spiAccound", spiAccound);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ends the bus subscription before the fragment is torn down, so later events no longer
        // trigger httpPost.
        unSubRx();
        super.onDestroy();
    }

    @Override
    public void initRx() {
        // The subscription runs on the io scheduler and delivers on the main thread, so httpPost
        // is started from the UI thread.
        Subscription subscription = RxBus.getInstance().tObservable(RxForSendPassCardFrag.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RxForSendPassCardFrag>() {
                    @Override
                    public void call(RxForSendPassCardFrag bean) {
                        httpPost("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
        // Registered with RxBus under the event class and also kept locally for unSubRx.
        RxBus.getInstance().addSubscription(RxForSendPassCardFrag.class, subscription);
        rxSubscription = subscription;
    }

    @Override
    public void unSubRx() {
        // Skips the call when initRx never ran or the subscription has already ended.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    private void recallResponse(int resultCode) {

    }


    /**
     * Inside httpPost, the parameter with the same name hides this constant.
     */
    public static final String HttpType = "1";

    /**
     * Passes the type to http_156_162: reply 157 stores passBean and loads the list, and reply 163
     * calls httpPost("") again, which repeats until some other reply code arrives.
     */
    public void httpPost(final String HttpType) {
        UbiHttpPosts.getInstance().http_156_162(HttpType, new OnResultListener() {
            @Override
            public void onCall(int what, Object message) {
                if (what == 157) {
                    passBean = (AllPassBean) message;
                    sendPassList();
                } else if (what == 163) {
                    httpPost("");
                }
            }
        });
    }

    /**
     * 删除通行证
     */
    private void deletePass(final PropertyPassCarBean bean) {

        Map<String, String> maps = new HashMap<>();
        maps.put("systemJyh", NewMainActivity.loginBean.getUsername());//systemJyh 设备jyh
        if (bean != null) {
            maps.put("passcardId", bean.getPasscardId() + "");//passcardId 通行证Id
        }
        maps.put("method", "1");
        VolleyUtil.RequestPost("https://service.example/intellmanagerV2.0//park/delPasscard"
                , maps, new VolleyListenerInterface(getActivity()) {

                    @Override
                    public void onMySuccess(String result) {
                        Tools.hideLoadingDialog();
                        Gson gson = new Gson();
                        JBaseBean baseBean = gson.fromJson(result, new TypeToken<JBaseBean>() {
                        }.getType());
                        if (baseBean != null) {
                            if (baseBean.getCode() == 200) {
                                T.showShort(UbiApplication.getContext(), "操作成功!");
                                //刷新通行证列表
                                sendPassList();
                            }
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        T.showShort(UbiApplication.getContext(), "操作失败!");
                        Tools.hideLoadingDialog();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // Only the clear area is handled; a tap on llSearch matches no case and does nothing.
        switch (v.getId()) {
            case R.id.ll_delete://清空
                // A clear request is sent only when a loaded list has at least one pass; otherwise
                // a toast reports that there are no passes to clear.
                if (listParams != null && listParams.size() > 0) {
                    deletePass(null);
                } else {
                    Tools.showToast(getActivity(), "无通行证清空！");
                }
                break;
        }
    }
}
