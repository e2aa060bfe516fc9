/*
 * Shows the passes received for the logged-in user and keeps them current. Each load starts with
 * UbiHttpPosts.http_156_162. A 157 callback then POSTs a check request, and a 200 reply replaces
 * the rows in both listParams and the adapter. The initial view creation, a pull-to-refresh and
 * each RxForGetPassCardFrag bus event all run that same load. The delete button on a row posts a
 * delete for that one pass and reloads on success. The clear button sends http_156_162 with "2"
 * only while rows exist. listParams must stay in step with the adapter, because row positions
 * index it.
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
import com.ixdavo.ifationcommunity.app.db.model.ReceivePassInfo;
import com.ixdavo.ifationcommunity.app.entity.JBaseBean;
import com.ixdavo.ifationcommunity.app.entity.PropertyPassCarBean;
import com.ixdavo.ifationcommunity.app.httppost.UbiHttpPosts;
import com.ixdavo.ifationcommunity.app.interfaces.OnItemListener;
import com.ixdavo.ifationcommunity.app.interfaces.OnResultListener;
import com.ixdavo.ifationcommunity.app.rxutil.RxBus;
import com.ixdavo.ifationcommunity.app.rxutil.RxForGetPassCardFrag;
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

/**
 * 接收的车辆通行证界面
 */
public class GetGetCarPassFragment extends Fragment implements View.OnClickListener,RxImpl {
    /**
     * Built with mode 1 in initViews. Its row callback gives a position that is used as an index
     * into listParams.
     */
    private CarPassAdapter adapter;
    private LinearLayout llSearch,llDelete;

    /**
     * onCreate reads mContent back under this key. mContent keeps "???" when the saved bundle
     * lacks the key.
     */
    private static final String KEY_CONTENT = "LifeFragment:Content";

    private String mContent = "???";
    /**
     * Holds the last result cast from a 157 callback in httpPost.
     */
    private AllPassBean passBean;
    public static final String HttpType="2";
    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollView scrollView;
    /**
     * Created in initRx (called from onCreate) and released through unSubRx in onDestroy.
     */
    private Subscription rxSubscription;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes once for each fragment instance, before any view exists.
        initRx();

        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view= inflater.inflate(R.layout.fragment_interest, container,false);
        initViews(view);
        initSwipeLayout(view);
        Log.v("GetPassCardFragment","GetPassCardFragment");
        // Loads on every view creation, so coming back to a recreated view fetches the list again.
        httpPost("");
        return view;
    }

    private void initViews(View v) {

        llSearch= (LinearLayout) v.findViewById(R.id.ll_searchs);
        llDelete= (LinearLayout) v.findViewById(R.id.ll_delete);
        llSearch.setOnClickListener(this);
        llDelete.setOnClickListener(this);

        CustomListView viewById = (CustomListView) v.findViewById(R.id.lv_passcard);
        adapter = new CarPassAdapter( getActivity(), 1);
        adapter.setListener(new OnItemListener() {
            @Override
            public void call(Object result) {
                // The adapter reports the tapped row as a HashMap whose "position" entry is an
                // Integer index.
                HashMap<String,Object> map= (HashMap<String, Object>) result;
                int position= (int) map.get("position");
                // The index is valid only while listParams and the adapter's list come from the
                // same reply, as receivePassList arranges.
                deleteOnePass(listParams.get(position));
            }
        });

        viewById.setAdapter(adapter);
        viewById.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

    }
    private void initSwipeLayout(View v){
        scrollView = (ScrollView)v.findViewById(R.id.scrollView);
        swipeRefreshLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_container);
        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                httpPost("");
                // The spinner is hidden after a fixed 3000 ms delay, whether or not the request
                // has answered by then.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // 加载完数据设置为不刷新状态，将下拉进度收起来
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 3000);

            }
        });
        // Pull-to-refresh is enabled only when the ScrollView sits at getScrollY() == 0. At any
        // other offset, for example 120, a downward drag scrolls the content instead of starting a
        // refresh.
        if(scrollView != null){
            scrollView.getViewTreeObserver().addOnScrollChangedListener(
                    new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if(swipeRefreshLayout != null){
                                swipeRefreshLayout.setEnabled(scrollView.getScrollY() == 0);
                            }
                        }
                    });
        }

    }
    /**
     * Rows currently on screen. Each accepted reply replaces the whole list, onClick tests it for
     * emptiness, and row deletion indexes it.
     */
    private  List<PropertyPassCarBean> listParams=new ArrayList<>();
    private void receivePassList(){
        Map<String, String> params=new HashMap<String, String>();
        // Reads the username from the static login bean on NewMainActivity, so that bean must be
        // set before any load or delete.
        params.put("systemJyh",NewMainActivity.loginBean.getUsername());
        params.put("method","2");
        VolleyUtil.RequestPost("https://service.example/intellmanagerV2.0//park/checkPasscard", params, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                // The loading dialog is hidden on both the success path and the error path.
                Tools.hideLoadingDialog();
                JBaseBean<List<PropertyPassCarBean>> bean = new Gson().fromJson(result,
                        new TypeToken<JBaseBean<List<PropertyPassCarBean>>>() {
                        }.getType());
                // Only a code 200 reply with a data list replaces the rows, an empty one too. A
                // failed or non-200 reply leaves the previous list on screen unchanged.
                if (bean != null&&bean.getCode()==200) {
                    if (bean.getData()!=null){
                        // The old list object is emptied first, then listParams and the adapter
                        // are both given the same new list instance.
                        if (listParams!=null) listParams.clear();
                        listParams=bean.getData();
                        adapter.setList(bean.getData());
                    }
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(),"获取失败!");
                Tools.hideLoadingDialog();
            }
        });
    }



    /**
     * Treats position as 1-based, so position 1 reads receiveList index 0. It copies that entry's
     * ids into a DetailPassBean with CMD 112 and opens PassCardDetailActivity with isSend false.
     * If the entry is null, a null "info" extra is sent.
     */
    private void intoDetail(int position) {
        ReceivePassInfo info=receiveList.get(position-1);
        DetailPassBean bean=null;
        if(info!=null){
            DetailPassBean.DetailParamsInfo pm=new DetailPassBean.DetailParamsInfo();
            pm.setJyhid(info.getParams().getJyhidhost());
            pm.setPasscardid(info.getParams().getPasscardid());
            pm.setXqid(info.getParams().getXqid());
            pm.setType(info.getParams().getType());
            bean= new DetailPassBean();
            bean.setCMD(112);
            bean.setFROM(UbiApplication.getInstance().getMySipAccount());
            bean.setPV(info.getPV());
            bean.setSEQ(info.getSEQ());
            bean.setTO(Constants.AccsTempSipNumber);
            bean.setParams(pm);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("info",bean);

        Intent intent = new Intent(getActivity(), PassCardDetailActivity.class);
        intent.putExtra("isSend",false);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    private ArrayList<ReceivePassInfo> receiveList;

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 请求通行证：157 返回后刷新列表，163 返回后重新请求
     */
    private void httpPost(String method){
        // Only callback codes 157 and 163 act; any other code is ignored. A 163 runs a plain
        // request again, so a clear sent with "2" ends in a fresh load whose 157 reply refreshes
        // the rows.
        UbiHttpPosts.getInstance().http_156_162(method, new OnResultListener() {
            @Override
            public void onCall(int cmd,Object result) {
                if (cmd==157)
                {
                    // Assumes a 157 result is always an AllPassBean; any other type throws
                    // ClassCastException.
                    passBean=(AllPassBean)result;
                    receivePassList();
                }else
                if(cmd==163){
                    httpPost("");
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete:
                // With a null or empty list, the button shows a toast and sends nothing.
                if (listParams==null||listParams.size()<=0){
                    Tools.showToast(getActivity(),"无通行证清空！");
                    return;
                }
                httpPost("2");
                break;
        }
    }

    private void deletePass(int position) {



    }
    //删除一个通行证
    private void deleteOnePass(PropertyPassCarBean passCarBean) {
        // Builds the same user and method fields as the list request, plus the id of the pass to
        // delete.
        Map<String, String> params=new HashMap<String, String>();
        params.put("systemJyh",NewMainActivity.loginBean.getUsername());

        // A null bean still sends the request, just without a passcardId entry.
        if (passCarBean!=null){
            // Appending "" turns the id into the String that the params map requires.
            params.put("passcardId",passCarBean.getPasscardId()+"");
        }
        params.put("method","2");
        VolleyUtil.RequestPost("https://service.example/intellmanagerV2.0//park/delPasscard", params, new VolleyListenerInterface(getActivity()) {
            @Override
            public void onMySuccess(String result) {
                Tools.hideLoadingDialog();
                JBaseBean bean = new Gson().fromJson(result,
                        new TypeToken<JBaseBean>() {
                        }.getType());
                // A success toast and a reload happen only on a 200 code. Any other code changes
                // nothing on screen and shows no message.
                if (bean != null&&bean.getCode()==200) {
                    T.showShort(UbiApplication.getContext(),"操作成功!");
                    receivePassList();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                T.showShort(UbiApplication.getContext(),"操作失败!");
                Tools.hideLoadingDialog();
            }
        });
    }

    @Override
    public void initRx() {
        // Each RxForGetPassCardFrag posted to RxBus is delivered on the main thread and starts a
        // fresh load.
        rxSubscription= RxBus.getInstance().
                tObservable(RxForGetPassCardFrag.class).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<RxForGetPassCardFrag>() {
                    @Override
                    public void call(RxForGetPassCardFrag rxForGetPassCardFrag) {
                        httpPost("");
                    }
                }, new Action1<Throwable>() {
                    // Supplying an error handler stops RxJava from throwing
                    // OnErrorNotImplementedException when the stream fails.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // The same subscription is also handed to RxBus under the event class.
        RxBus.getInstance().addSubscription(RxForGetPassCardFrag.class,rxSubscription);
    }

    @Override
    public void unSubRx() {
        // The isUnsubscribed check makes repeated calls harmless.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first means bus events stop before the fragment finishes destroying.
        unSubRx();
        super.onDestroy();
    }
}
